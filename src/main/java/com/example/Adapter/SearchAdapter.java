/*
 * Adapts a list of string maps into list rows, one map per row, with each row's two text views
 * filled from the map's "name" and "address" entries. Rows are reused through the view-holder
 * pattern: a fresh row is inflated and its views are looked up once, then the holder is stored in
 * the row's tag for later calls to read back.
 */
package com.example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.beiqing.R;

import java.util.HashMap;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Each map is read only by the keys "name" and "address"; the list is kept by reference, so
     * changes to it show once the adapter is notified.
     */
    List<HashMap<String,String>> mData;
    /**
     * Shared across all getView calls and reassigned on each one, so it only ever holds the holder
     * of the row being bound.
     */
    ViewHolder mViewHolder;

    public SearchAdapter(Context context, List<HashMap<String,String>> data) {
        this.mData = data;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
        mViewHolder = new ViewHolder();
        convertView = inflater.inflate(R.layout.search_item_layout, null);
        mViewHolder. SeekPicture = (ImageView) convertView.findViewById(R.id.SeekPicture);
        mViewHolder.poi_field_id = (TextView) convertView.findViewById(R.id.poi_field_id);
        mViewHolder.poi_value_id = (TextView) convertView.findViewById(R.id.poi_value_id);
        convertView.setTag(mViewHolder);
    } else {
        // A recycled row already carries its holder in the tag, so no findViewById lookups are
        // repeated.
        mViewHolder = (ViewHolder) convertView.getTag();
    }
        // The image view is looked up but never set here, so it keeps whatever the layout defines.
        mViewHolder.poi_field_id.setText(mData.get(position).get("name"));
        mViewHolder.poi_value_id.setText(mData.get(position).get("address"));
        return convertView;
    }

    static class ViewHolder {
        private ImageView SeekPicture;
        private TextView poi_field_id, poi_value_id;
    }
}
