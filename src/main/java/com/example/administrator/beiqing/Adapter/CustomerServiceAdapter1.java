/*
 * ListView adapter for trip records, where each JourneyBean fills one item_customer_services row
 * with start date, bike number, riding time and cost. It has no method for adding data. The list
 * given to the constructor is therefore the whole data set, unless the caller changes that list
 * and triggers a refresh. A ViewHolder kept in each row's tag means view lookups happen once per
 * inflated row.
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

public class CustomerServiceAdapter1 extends BaseAdapter {

    private Context mContext;
    private List<JourneyBean> mCustomerServicesBeanList;
    /**
     * This field holds only the holder of the row bound last; each row's own holder lives in its
     * view tag.
     */
    private ViewHolder viewHolder;

    public CustomerServiceAdapter1(Context context, List<JourneyBean> customerServicesBeanList) {
        mContext = context;
        mCustomerServicesBeanList = customerServicesBeanList;
    }

    @Override
    public int getCount() {
        return mCustomerServicesBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCustomerServicesBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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
        // All four texts are set on every call, because a recycled row would otherwise still show
        // the values of the position it last held.
        viewHolder.userbiketime.setText(mCustomerServicesBeanList.get(position).getStartDate());
        viewHolder.ridebikemoney.setText(mCustomerServicesBeanList.get(position).getRidingCost());
        viewHolder.ridebiketime.setText(mCustomerServicesBeanList.get(position).getRidingTime());
        viewHolder.bikenumber.setText(mCustomerServicesBeanList.get(position).getBikeNO());
        return convertView;
    }

    /**
     * The class is nested in the adapter, so getView can assign its private fields directly.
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
