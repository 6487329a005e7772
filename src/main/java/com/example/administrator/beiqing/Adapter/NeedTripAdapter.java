/*
 * Trip list adapter that renders JourneyBean rows with the same item_customer_services layout and
 * ids as CustomerServiceAdapter1, showing start date, bike number, riding time and cost. It adds
 * addAll, which appends loaded trips to the list given to the constructor and notifies the
 * ListView, so later pages appear below earlier ones. Rows reuse views through a ViewHolder stored
 * in each view's tag.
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

public class NeedTripAdapter extends BaseAdapter {

    private List<JourneyBean> mMyTripBeanList;
    private Context mContext;
    private ViewHolder viewHolder;

    public NeedTripAdapter(Context context, List<JourneyBean> myTripBeanList) {
        mContext = context;
        mMyTripBeanList = myTripBeanList;
    }

    /**
     * The items go onto the caller's own list. After notifyDataSetChanged, getCount reports the
     * larger size and the new rows are drawn.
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
        // A new row is inflated and its four text views are looked up once. Recycled rows take
        // their holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_customer_services, null);
            viewHolder.userbiketime = (TextView) convertView.findViewById(R.id.use_bike_time);
            viewHolder.bikenumber = (TextView) convertView.findViewById(R.id.bike_number);
            viewHolder.ridebiketime = (TextView) convertView.findViewById(R.id.ride_bike_time);
            viewHolder.ridebikemoney = (TextView) convertView.findViewById(R.id.ride_bike_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each bind, so recycled rows never keep another trip's
        // values.
        viewHolder.userbiketime.setText(mMyTripBeanList.get(position).getStartDate());
        viewHolder.bikenumber.setText(mMyTripBeanList.get(position).getBikeNO());
        viewHolder.ridebiketime.setText(mMyTripBeanList.get(position).getRidingTime());
        viewHolder.ridebikemoney.setText(mMyTripBeanList.get(position).getRidingCost());

        return convertView;
    }

    /**
     * The class is nested in the adapter, so getView can fill its private fields directly.
     */
    public final class ViewHolder {
        private TextView bikenumber;

        //使用车辆的时间
        private TextView userbiketime;

        //单车骑行费用
        private TextView ridebikemoney;

        //单车骑行时间
        private TextView ridebiketime;

    }
}
