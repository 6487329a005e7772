/*
 * Feeds a list of wallet records to a list view, one row per record showing its remark, creation
 * date, amount and mode. The adapter keeps the caller's list object, so addAll and
 * notifyDataSetChanged(list, start) change that same list and then ask the view to redraw. getView
 * inflates a row only when no recycled view is given, and caches its four text views in a
 * ViewHolder stored as the row's tag.
 */
package com.example.administrator.beiqing.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.beiqing.Model.WalletBean;
import com.example.administrator.beiqing.R;

import java.util.List;
import java.util.Map;

public class RefundDetailAdapter  extends BaseAdapter {
    /**
     * This is the caller's list object, not a copy, and getCount, getItem and getView all read it,
     * so it must not be null.
     */
    private List<WalletBean> mWalletBeanList;
    private Context mContext;
    private List<Map<String, Object>> mData;
    private ViewHolder mViewHolder;

    public RefundDetailAdapter(Context context,List<WalletBean> walletBeanList) {
        this.mContext = context;
        this.mWalletBeanList = walletBeanList;
    }

    /**
     * Appends to the end and redraws, so 10 rows plus 5 more gives a getCount of 15.
     */
    public void addAll(List<WalletBean> mListData) {
        mWalletBeanList.addAll(mListData);
        notifyDataSetChanged();
    }

    /**
     * Replaces all contents with the given list, then redraws.
     */
    public void notifyDataSetChanged(List<WalletBean> list, int start) {
        mWalletBeanList.clear();
        mWalletBeanList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mWalletBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mWalletBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows the slot rather than the record when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs once per
        // inflated row only.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_refund_detail,null);
            mViewHolder.mPayEvent = (TextView) convertView.findViewById(R.id.pay_way);
            mViewHolder.mMoney = (TextView) convertView.findViewById(R.id.money);
            mViewHolder.mPay_Way = (TextView) convertView.findViewById(R.id.pay_method);
            mViewHolder.mCreateDate = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The remark goes into the view with id pay_way and the mode into pay_method. Every field
        // is set on each call because a reused row still shows the previous record.
        mViewHolder.mPayEvent.setText(mWalletBeanList.get(position).getRemark());
        mViewHolder.mCreateDate.setText(mWalletBeanList.get(position).getCreateDate());
        mViewHolder.mMoney.setText(mWalletBeanList.get(position).getMoney());
        mViewHolder.mPay_Way.setText(mWalletBeanList.get(position).getMode());
        return convertView;
    }

    public class ViewHolder{
        private TextView mPayEvent;
        private TextView mMoney;
        private TextView mPay_Way;
        private TextView mCreateDate;
    }
}
