/*
 * Search screen. When the device is online it first shows the saved search history from
 * DataHelper. Once invokeCity receives the current city and address, each text change sends a
 * city-limited input-tips request to the map SDK, and the results are listed in seekList. Picking
 * a tip saves it as history and opens MainActivity with the extras "Search", "City" and "name";
 * picking a history row opens MainActivity the same way without saving. Visibility toggles show
 * either MApList, which holds history, or seekList, which holds tips.
 */
package com.example.administrator.beiqing;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.example.Entity.History;
import com.example.Util.DataHelper;
import com.example.Util.IntentUtil;
import com.example.Util.MyApplication;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Adapter.History_Adapter;
import com.example.administrator.beiqing.base.LocationActity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAtivity extends LocationActity {

    /**
     * Tag for the Log calls below.
     */
    private final String TAG = SearchAtivity.class.getSimpleName();
    /**
     * Rows of "name" and "address" built from the latest accepted tips response; seekList
     * positions index into it.
     */
    List<HashMap<String, String>> tipList;
    @BindView(R.id.edittex)
    EditText edittex;
    @BindView(R.id.ivDeleteText)
    ImageView ivDeleteText;
    @BindView(R.id.seekimage)
    ImageView seekimage;
    @BindView(R.id.seekList)
    ListView seekList;
    @BindView(R.id.MApList)
    ListView MApList;
    @BindView(R.id.abolish)
    Button abolish;
    @BindView(R.id.Empty)
    TextView Empty;
    @BindView(R.id.rlSearchFrameDelete)
    LinearLayout rlSearchFrameDelete;
    @BindView(R.id.addressLayout)
    LinearLayout addressLayout;
    @BindView(R.id.address)
    TextView address;

    /**
     * History adapter, created only when history is non-empty.
     */
    History_Adapter adapter;

    private List<HashMap<String, String>> CacheList;
    /**
     * Built at field initialisation from the application context, not from this activity.
     */
    DataHelper dataHelper = new DataHelper(MyApplication.getContext());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        ButterKnife.bind(this);
        // When offline, the screen only shows a toast: no history is shown, and findViews and
        // bindData are not called.
        if (!IntentUtil.isConnect(this)) {
            ToastUtil.show(this,"网络无法访问，请检查网络连接！！");
        } else {
            ShowHistory();
            findViews();
            bindData();
        }
    }

    /*展示历史搜索记录*/
    public void ShowHistory(){
        final List<History> histories = dataHelper.getHistoryList(true);
        // With history, the clear button Empty and MApList are shown and the tips list is hidden;
        // with none, all three are hidden.
        if (histories.size() != 0) {
            Empty.setVisibility(View.VISIBLE);
            MApList.setVisibility(View.VISIBLE);
            seekList.setVisibility(View.GONE);
            adapter = new History_Adapter(SearchAtivity.this, histories);
            adapter.notifyDataSetChanged();
            MApList.setAdapter(adapter);
            // The listener closes over this same histories list, so click positions line up with
            // the rows given to the adapter.
            HistoryOnItem(histories);
        } else {
            MApList.setVisibility(View.GONE);
            seekList.setVisibility(View.GONE);
            Empty.setVisibility(View.GONE);
        }
    }
    /*点击历史记录条目，跳转*/
    public void HistoryOnItem(final List<History> histories){
        MApList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String Name=histories.get(position).getName().toString();
                Intent intent = new Intent(SearchAtivity.this, MainActivity.class);
                intent.putExtra("Search","Search");
                intent.putExtra("City", City);
                intent.putExtra("name",Name);
                startActivity(intent);
            }
        });
    }

    /*定位获取当前城市*/
    @Override
    protected void invokeCity(String City, String Adderss) {
        // An empty address counts as a failed lookup. The early return after finish means the text
        // watcher and item listener below are never attached.
        if ("".equals(Adderss)) {
            ToastUtil.show(this, "当前网络不佳");
            finish();
            return;
        }
        // The search listeners are attached only from here, so typing before invokeCity runs sends
        // no requests.
        address.setText(Adderss);
        /*输入框内容发生改变*/
        edittex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box hides the delete icon and the tips list but does not bring
                // MApList back.
                if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                    seekList.setVisibility(View.GONE);
                } else {
                    MApList.setVisibility(View.GONE);
                    ivDeleteText.setVisibility(View.VISIBLE);
                    // Captured for the async callback, which compares it with the box's text when
                    // the response arrives.
                    String newText = edittex.getText().toString();
                    seekList.setVisibility(View.VISIBLE);
                    // setCityLimit(true) drops tips outside City. Every text change sends its own
                    // async request; only the response for the text still in the box sets
                    // tipList and the adapter.
                    InputtipsQuery inputquery = new InputtipsQuery(newText, City);
                    inputquery.setCityLimit(true);
                    Inputtips inputTips = new Inputtips(SearchAtivity.this, inputquery);
                    inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                        @Override
                        public void onGetInputtips(List<Tip> list, int rCode) {
                            /*1000 为请求成功*/
                            if (rCode == 1000 && newText.equals(edittex.getText().toString())) {
                                // A fresh list replaces tipList each time, so seekList
                                // positions match the rows in its current adapter.
                                tipList = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("name", list.get(i).getName());
                                    map.put("address", list.get(i).getAddress());
                                    tipList.add(map);
                                }
                                // SimpleAdapter maps the "name" key to poi_field_id and "address"
                                // to poi_value_id in each row of search_item_layout.
                                SimpleAdapter tipAdapter = new SimpleAdapter(SearchAtivity.this.getApplicationContext(),
                                        tipList,
                                        R.layout.search_item_layout,
                                        new String[]{"name", "address"}, new int[]{R.id.poi_field_id,
                                        R.id.poi_value_id});
                                seekList.setAdapter(tipAdapter);
                                tipAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    inputTips.requestInputtipsAsyn();
                }
            }
        });
       /*listview点击某一条目，跳转*/
        seekList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes tipList, which was built in the same order as the adapter
                // rows.
                String Name = tipList.get(position).get("name").toString();
                String Address = tipList.get(position).get("address").toString();
                // Every tip saved from this screen gets this same ID string.
                String ID = "10000000000";
                /*初始化数据对象*/
                History history=new History(ID,Name,Address);
                /*调用数据操作类将信息保存到数据库中*/
                Long result = dataHelper.saveHistory(history);

                Log.v(TAG, String.valueOf(result));

                // Reads the same tipList row as above, so the name put in the intent equals Name.
                Map<String, String> map = SearchAtivity.this.tipList.get(position);
                Log.e(TAG, map.get("name").toString());
                Intent intent = new Intent(SearchAtivity.this, MainActivity.class);
                intent.putExtra("Search", "Search");
                intent.putExtra("City", City);
                intent.putExtra("name", map.get("name").toString());
                startActivity(intent);
            }
        });

    }


    /*清除搜索栏或关闭页面*/
    @OnClick({R.id.ivDeleteText, R.id.abolish})
    public void onClick(View view) {
        // Clearing the text through ivDeleteText fires afterTextChanged with length 0 once the
        // watcher is attached, which also hides seekList.
        switch (view.getId()) {
            case R.id.ivDeleteText:
                edittex.setText("");
                ivDeleteText.setVisibility(View.GONE);
                break;
            case R.id.abolish:
                finish();
                break;
        }
    }
    /*清空搜索记录按钮*/
    @OnClick(R.id.Empty)
    public void onClick() {
       int deleted= dataHelper.deleteAllHistory();
        Log.e(TAG,String.valueOf(deleted));
        MApList.setVisibility(View.GONE);
        // Empty becomes visible only in the branch of ShowHistory that creates adapter, so adapter
        // is set whenever this click can happen.
        adapter.notifyDataSetChanged();
        seekList.setVisibility(View.GONE);
        Empty.setVisibility(View.GONE);
    }
}
