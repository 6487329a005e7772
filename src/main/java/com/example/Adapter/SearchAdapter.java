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
    List<HashMap<String,String>> mDate;
    ViewHolder mviewholder;

    public SearchAdapter(Context context, List<HashMap<String,String>> date) {
        this.mDate = date;
        this.inflater = inflater;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
        mviewholder = new ViewHolder();
        convertView = inflater.inflate(R.layout.search_item_layout, null);
        mviewholder. SeekPicture = (ImageView) convertView.findViewById(R.id.SeekPicture);
        mviewholder.poi_field_id = (TextView) convertView.findViewById(R.id.poi_field_id);
        mviewholder.poi_value_id = (TextView) convertView.findViewById(R.id.poi_value_id);
        convertView.setTag(mviewholder);
    } else {
        mviewholder = (ViewHolder) convertView.getTag();
    }
        mviewholder.poi_field_id.setText(mDate.get(position).get("name"));
        mviewholder.poi_value_id.setText(mDate.get(position).get("address"));
        return convertView;
    }

    static class ViewHolder {
        private ImageView SeekPicture;
        private TextView poi_field_id, poi_value_id;
    }
}
