/*
 * Shows user guide entries, one text line per UserGuideBean taken from its display name. Rows are
 * reused through a ViewHolder kept as the view tag. The list passed in is read directly, and
 * nothing here changes it.
 */
package com.example.administrator.beiqing.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.beiqing.Model.UserGuideBean;
import com.example.administrator.beiqing.R;

import java.util.ArrayList;

public class UserGuideAdapter extends BaseAdapter {
    private Context mContext;
    private ViewHolder mViewHolder;
    /**
     * Set once by the constructor; getCount, getItem and getView read positions straight from it.
     */
    private ArrayList<UserGuideBean> mUserGuideBeanArrayList;
    public UserGuideAdapter(Context context,ArrayList<UserGuideBean> userGuideBeanArrayList){
        super();
        this.mContext = context;
        this.mUserGuideBeanArrayList =userGuideBeanArrayList;
    }
    @Override
    public int getCount() {
        return mUserGuideBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserGuideBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its single text view looked up once; later reuses take the
        // holder from the tag.
        if(convertView==null){
            mViewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_user_guide, null);
            mViewHolder.guideitemname=(TextView)convertView.findViewById(R.id.user_guide);

            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Rewritten on every call because a reused row still holds the old name.
        mViewHolder.guideitemname.setText(mUserGuideBeanArrayList.get(position).getGuideitemname());
        return convertView;
    }

    public final class ViewHolder {
        public TextView guideitemname;//显示名
    }

}
