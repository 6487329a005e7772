/*
 * ListView adapter for a points history, turning each MyPointsBean into one row with its name,
 * time and number. Rows reuse recycled views through a ViewHolder kept in the view tag, so
 * findViewById runs only when a row is first inflated. addAll appends further items to the same
 * list and refreshes the view.
 */
package com.example.administrator.beiqing.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.beiqing.Model.MyPointsBean;
import com.example.administrator.beiqing.R;

import java.util.List;

public class CreditHistoryAdapter extends BaseAdapter {

    private List<MyPointsBean> mMyPointsBeanList;
    private Context mContext;
    private ViewHolder mViewHolder;

    public CreditHistoryAdapter(Context context, List<MyPointsBean> myPointsBeanList) {
        mContext = context;
        mMyPointsBeanList = myPointsBeanList;
    }

    /**
     * This appends to the very list passed to the constructor, so the caller's list grows as well.
     * notifyDataSetChanged makes the ListView ask for the new count and redraw.
     */
    public void addAll(List<MyPointsBean> mListData) {
        mMyPointsBeanList.addAll(mListData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView draws nothing.
        return mMyPointsBeanList != null ? mMyPointsBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMyPointsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookups happen once per new row. A recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_credit_list, null);
            mViewHolder.mRide_Bike = (TextView) convertView.findViewById(R.id.ride_bike);
            mViewHolder.mCredit_Score = (TextView) convertView.findViewById(R.id.score);
            mViewHolder.mRide_Bike_Time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Logs each bound point name under the tag "resu".
        Log.d("resu", mMyPointsBeanList.get(position).getPoint_name());
        mViewHolder.mRide_Bike.setText(mMyPointsBeanList.get(position).getPoint_name());
        mViewHolder.mRide_Bike_Time.setText(mMyPointsBeanList.get(position).getTime());
        mViewHolder.mCredit_Score.setText(mMyPointsBeanList.get(position).getNumber());

        return convertView;
    }

    public class ViewHolder {
        public TextView mRide_Bike;
        public TextView mCredit_Score;
        public TextView mRide_Bike_Time;
    }
}
