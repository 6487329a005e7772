/*
 * Lists trip records in a list view, with each row showing the start date, bike number, riding
 * time and cost of one JourneyBean. It reads the list passed to the constructor directly. addAll
 * appends to that list and triggers a redraw, and getView reuses rows through a ViewHolder kept in
 * each row's tag.
 */
package com.example.administrator.beiqing.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.beiqing.Model.JourneyBean;
import com.example.administrator.beiqing.R;

import java.util.List;

 /**
 * 行程的Adapter
 */

public class TripAdapter extends BaseAdapter {
    private Context mContext;
    private ViewHolder viewHolder;
    /**
     * Holds the caller's list object. Changes made to it outside addAll show on screen only after
     * notifyDataSetChanged is called.
     */
    private List<JourneyBean> mMyTripBeanList;

    public TripAdapter(Context context,List<JourneyBean> myTripBeanList) {
        super();
        this.mContext = context;
        this.mMyTripBeanList = myTripBeanList;
    }

    /**
     * New rows go at the end, so the positions of existing rows stay the same.
     */
    public void addAll(List<JourneyBean> mListData) {
        mMyTripBeanList.addAll(mListData);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mMyTripBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyTripBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and searched for its four text views; a recycled row gets
        // its holder back from the tag.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_my_trip, null);
            viewHolder.userbiketime=(TextView)convertView.findViewById(R.id.use_bike_time);
            viewHolder.bikenumber=(TextView)convertView.findViewById(R.id.bike_number);
            viewHolder.ridebiketime=(TextView)convertView.findViewById(R.id.ride_bike_time);
            viewHolder.ridebikemoney=(TextView)convertView.findViewById(R.id.ride_bike_money);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All four fields are written on every call, since a recycled row still shows the previous
        // trip's text.
        viewHolder.userbiketime.setText(mMyTripBeanList.get(position).getStartDate());
        viewHolder. bikenumber.setText(mMyTripBeanList.get(position).getBikeNO());
        viewHolder.ridebiketime.setText(mMyTripBeanList.get(position).getRidingTime());
        viewHolder.ridebikemoney.setText(mMyTripBeanList.get(position).getRidingCost());
        return convertView;
    }

    public final class ViewHolder {
       private TextView userbiketime;//用车时间
        private TextView bikenumber;//自行车编号
        private TextView ridebiketime;//行车时间
        private TextView ridebikemoney;//行程费用
    }

}
