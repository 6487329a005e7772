/*
 * Adapter for the message list, filling each row from a MyMessageBean with its creation time, a
 * rounded image, its title and the text from getDimension. The stored image path goes through
 * PictureUtils.getImageUrl before ImageLoaderManager loads it into the row's ImageView. addAll
 * appends more messages to the list the caller passed in and refreshes. Rows reuse views through a
 * Holder kept in each view's tag.
 */
package com.example.administrator.beiqing.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Util.ImageLoaderManager;
import com.example.Util.PictureUtils;
import com.example.administrator.beiqing.Model.MyMessageBean;
import com.example.administrator.beiqing.R;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
    List<MyMessageBean> mMyMessageBeen;
    Context mContext;
    private LayoutInflater inflater;
    /**
     * This holds the holder of the row bound last; each row's own holder stays in its view tag.
     */
    Holder holder = null;
    // 图片
    Bitmap mBitmap;

    public MyMessageAdapter(Context context, List<MyMessageBean> myMessageBeen) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mMyMessageBeen = myMessageBeen;
    }

    /**
     * The new items are added to the constructor's list, not a copy, and notifyDataSetChanged
     * makes the ListView redraw with the larger count.
     */
    public void addAll(List<MyMessageBean> mListData) {
       mMyMessageBeen.addAll(mListData);
       notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Gives the list size, so an empty list yields 0 rows.
        return mMyMessageBeen.size() > 0 ? mMyMessageBeen.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMyMessageBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_my_message, null);
            holder.message_time = (TextView) convertView.findViewById(R.id.message_time);

            holder.message_image = (ImageView) convertView.findViewById(R.id.message_image);

            holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
            holder.message_content = (TextView) convertView.findViewById(R.id.message_content);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.message_time.setText(mMyMessageBeen.get(position).getCreateTime());
        // The image is bound on every call, so a recycled row's ImageView is pointed at this
        // position's picture.
        ImageLoaderManager.loadRoundedUrlImage(PictureUtils.getImageUrl(mMyMessageBeen.get(position).getImgurl()), holder.message_image);

        holder.message_title.setText(mMyMessageBeen.get(position).getTitle());
        // The content line shows the value from getDimension.
        holder.message_content.setText(mMyMessageBeen.get(position).getDimension());


        return convertView;
    }

    public final class Holder {
        public TextView message_time, message_title;
        public ImageView message_image;
        public TextView message_content;

    }
}
