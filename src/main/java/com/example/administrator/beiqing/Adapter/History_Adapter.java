/*
 * List adapter for search history entries, showing each History's name and address beside the same
 * history icon. Rows reuse views through a ViewHolder stored in the tag. The inflater is created
 * once in the constructor instead of on every getView call.
 */
package com.example.administrator.beiqing.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Entity.History;
import com.example.administrator.beiqing.R;

import java.util.List;

public class History_Adapter extends BaseAdapter {

    private List<History> mHistoryList;
    private Context mcontext;
    private ViewHolder viewHolder;
    private LayoutInflater inflater;


    public History_Adapter(Context context, List<History> historyList) {
        mcontext = context;
        mHistoryList = historyList;
        inflater = LayoutInflater.from(mcontext);

    }


    @Override
    public int getCount() {
        return mHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The annotation records that View.setBackground(Drawable), used below, exists only from API
     * level 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.search_item_layout, null);

            viewHolder.poi_field_id = (TextView) convertView.findViewById(R.id.poi_field_id);

            viewHolder.poi_value_id = (TextView) convertView.findViewById(R.id.poi_value_id);

            viewHolder.SeekPicture = (ImageView) convertView.findViewById(R.id.SeekPicture);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The name and address are read fresh for each bind, so a recycled row shows this
        // position's entry.
        String name = mHistoryList.get(position).getName().toString();
        String address = mHistoryList.get(position).getAddress().toString();

        // Every row gets the same drawable, so the icon never depends on the entry.
        viewHolder.SeekPicture.setBackground(mcontext.getResources().getDrawable(R.drawable.poi_search_type_history));
        viewHolder.poi_field_id.setText(name);
        viewHolder.poi_value_id.setText(address);


        return convertView;
    }

    /**
     * The holder is a static nested class, so it holds no reference to the adapter and only groups
     * the three row views.
     */
    static class ViewHolder {
        private TextView poi_field_id;
        private TextView poi_value_id;
        private ImageView SeekPicture;

    }
}
