/*
 * Holds one row of a RecyclerView list showing a ride's use time, bike number, ride duration and
 * fee, and turns row taps into callbacks. The constructor looks up the four TextViews once and
 * makes the holder the row's click handler; onClick then passes the tapped view and the row
 * position to the listener given at construction.
 */
package com.example.administrator.beiqing.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.beiqing.Listener.MyItemClickListener;
import com.example.administrator.beiqing.R;

public class MyViewHolder extends RecyclerView.ViewHolder implements MyItemClickListener,View.OnClickListener {
    public TextView userbiketime;
    public TextView bikenumber;
    public TextView ridebiketime;
    public TextView ridebikemoney;
    public MyItemClickListener mListener;

    /**
     * The listener may be null, in which case onClick drops every tap.
     */
    public MyViewHolder(View itemView,MyItemClickListener listener) {
        super(itemView);
        userbiketime = (TextView) itemView.findViewById(R.id.use_bike_time);
        bikenumber = (TextView) itemView.findViewById(R.id.bike_number);
        ridebiketime = (TextView) itemView.findViewById(R.id.ride_bike_time);
        ridebikemoney = (TextView) itemView.findViewById(R.id.ride_bike_money);
        mListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(v, getPosition());
        }
    }
}
