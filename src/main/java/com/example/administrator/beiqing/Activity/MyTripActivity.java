/*
 * Shows the signed-in member's ride history, gated by a status check. Each check posts the stored
 * memberID and mark, and only a status of "1" lets data load. The first approved check also
 * fetches ride totals into three animated counters. Every approved check fetches one page of
 * journeys, hands it to TripAdapter and advances pageNum. Load-more re-runs the whole check, a
 * status of "0" clears the stored login values and returns to MainActivity, and tapping a row
 * opens MyTripDetailActivity with that journey's ID.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Adapter.TripAdapter;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.Model.JourneyBean;
import com.example.administrator.beiqing.Model.MacBean;
import com.example.administrator.beiqing.Model.MyTripBean;
import com.example.administrator.beiqing.Model.SunDataBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.PullToRefreshListView;
import com.example.administrator.beiqing.View.RiseNumberTextView;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTripActivity extends Activity implements AdapterView.OnItemClickListener {
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.trip_list)
    PullToRefreshListView tripList;
    @BindView(R.id.ride_bike_time)
    RiseNumberTextView rideBikeTime;
    @BindView(R.id.ride_money_number)
    RiseNumberTextView rideMoneyNumber;
    @BindView(R.id.sport_number)
    RiseNumberTextView sportNumber;
    @BindView(R.id.ride_num)
    TextView rideNum;
    @BindView(R.id.my_trip)
    LinearLayout myTrip;
    @BindView(R.id.ll_no_trip)
    RelativeLayout llNoTrip;
    @BindView(R.id.my_trip_image)
    ImageView myTripImage;
    /**
     * Built once in initView around beanList; each page of journeys is passed to it through
     * addAll.
     */
    private TripAdapter mTripAdapter;
    /**
     * The list handed to TripAdapter at construction; onItemClick reads the tapped journey from it
     * by position.
     */
    private List<JourneyBean> beanList = new ArrayList<>();
    /**
     * Next page to ask findJourney for. It starts at 1 and grows only after a reply whose count is
     * not "0", so a failed request asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Cleared after the first approved status check, so the totals are fetched once per activity
     * even though initMac runs again on every load-more.
     */
    private Boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trip);
        // Must come before initMac and initView, because both use the bound views directly or in
        // their callbacks.
        ButterKnife.bind(this);
        initMac();
        initView();
    }

    /**
     * Posts memberID and the stored mark, then acts on data.status: "1" loads data and "0" signs
     * the member out. Any other status, or a null bean, leaves the screen as it is. A null result
     * is treated as a failed request and only shows the network-error toast.
     */
    private void initMac() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(MyTripActivity.this, "memberID", ""));
        map.put("mark", SharedPreferencesUtils.getMacAddress(this));
        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/SSO.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    ToastUtil.show(MyTripActivity.this, "网络异常");
                } else {
                    MacBean bean = new Gson().fromJson(result, MacBean.class);
                    if (bean != null) {
                        Log.d("aaaaaaaaa", "" + bean.getData().getStatus());
                        if (bean.getData().getStatus().equals("1")) {

                            //如果为第一次进入的话就相求骑车数据
                            if (isFirst) {
                                initSumData();
                                isFirst = false;
                            }
                            // Runs on every approved check, so each call of initMac requests the
                            // page currently held in pageNum.
                            initData();
                        } else if (bean.getData().getStatus().equals("0")) {
                            // The account is in use elsewhere. The stored user_status, memberID,
                            // deposit and phone are emptied so later screens find no session, then
                            // MainActivity is opened and this screen is closed.
                            ToastUtil.show(MyTripActivity.this, "账号在异地登录，下线");
                            SharedPreferencesUtils.saveString(MyTripActivity.this, "user_status", "");
                            SharedPreferencesUtils.saveMemberID(MyTripActivity.this, "memberID", "");
                            SharedPreferencesUtils.saveString(MyTripActivity.this, "deposit", "");
                            SharedPreferencesUtils.saveString(MyTripActivity.this, "phone", "");
                            Intent intent = new Intent(MyTripActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Only calls super, so data is not reloaded when the member comes back to this screen; loading
     * happens from onCreate and load-more.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    //查询汇总数据接口
    private void initSumData() {
        // Only memberID is sent. The reply carries riding time, total money and calories as
        // strings, and each is parsed with Float.parseFloat. Each counter gets the same 1000
        // duration before start(), so all three run side by side.
        Map<String, String> mapSum = new HashMap<String, String>();
        mapSum.put("memberID", SharedPreferencesUtils.getMemberID(MyTripActivity.this, "memberID", ""));
        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/sumData.action", mapSum, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    SunDataBean bean = new Gson().fromJson(result, SunDataBean.class);
                    if (bean != null) {
                        rideBikeTime.setDuration(1000);
                        rideBikeTime.withNumber(Float.parseFloat(bean.getData().getRidingTime()));
                        rideBikeTime.start();

                        rideMoneyNumber.setDuration(1000);
                        rideMoneyNumber.withNumber(Float.parseFloat(bean.getData().getSumMoney()));
                        rideMoneyNumber.start();

                        sportNumber.setDuration(1000);
                        sportNumber.withNumber(Float.parseFloat(bean.getData().getCalorie()));
                        sportNumber.start();
                    }
                } else {
                    ToastUtil.show(MyTripActivity.this, "网络异常");
                }
            }
        });
    }


    private void initView() {
        //头部显示划线，尾部不显示
        tripList.setHeaderDividersEnabled(true);
        tripList.setFooterDividersEnabled(false);
        // The adapter wraps the still-empty beanList, so notifyDataSetChanged here only draws an
        // empty list.
        mTripAdapter = new TripAdapter(this, beanList);
        tripList.setAdapter(mTripAdapter);
        mTripAdapter.notifyDataSetChanged();
        tripList.setOnItemClickListener(this);
        tripList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {


            }

            // Reaching the end of the list starts loadMoreData.
            @Override
            public void onLoadMore() {
               loadMoreData();
            }
        }, false);
    }

    /**
     * Calls initMac again, which re-checks the status and, if it is approved, requests page
     * pageNum. Separately, after 2000 ms it ends the list's loading state, but only if beanList is
     * non-empty at that moment. The timer does not wait for the request to finish.
     */
    public void loadMoreData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               if(beanList.size()!=0)
                tripList.onRefreshComplete(true);
            }
        },2000);
        initMac();
    }

    /**
     * Requests page pageNum of journeys. For example, the first load sends page 1 and leaves
     * pageNum at 2. The first load-more then asks for page 2 and, if that reply's count is not
     * "0", leaves pageNum at 3.
     */
    private void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(MyTripActivity.this, "memberID", ""));
        map.put("pageNum", String.valueOf(pageNum));
        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/findJourney.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    MyTripBean bean = new Gson().fromJson(result, MyTripBean.class);
                    if (bean != null) {

                        // A count of "0" means the member has no journeys, so the list block is
                        // hidden and the empty picture is shown.
                        if (bean.getData().getCoun().equals("0")) {
                          //显示没有骑车图片
                            myTrip.setVisibility(View.GONE);
                            llNoTrip.setVisibility(View.VISIBLE);
                            myTripImage.setBackgroundResource(R.drawable.empty_view_img);
                        } else {
                            llNoTrip.setVisibility(View.GONE);
                            myTrip.setVisibility(View.VISIBLE);
                            // Advances even when this page's journey list is null or empty.
                            pageNum = pageNum + 1;
                            List<JourneyBean> journeys = bean.getData().getJourney();
                            if (journeys != null && journeys.size() > 0) {
                                // The count text changes only when the page carries journeys, and
                                // the new rows are appended after earlier pages rather than
                                // replacing them.
                                rideNum.setText(bean.getData().getCoun());
                                mTripAdapter.addAll(journeys);

                            }

                        }


                    }
                } else {
                    ToastUtil.show(MyTripActivity.this, "网络异常");
                }
            }
        });

    }


    @OnClick(R.id.back_img)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                //点击返回按钮关闭页面
               finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List rows are offset by one from beanList: the row at position 1 reads beanList.get(0).
        JourneyBean myTripBean = beanList.get(position - 1);
        Intent intent = new Intent(this, MyTripDetailActivity.class);
        // The detail screen gets only the journey's ID, under the "journeyID" key.
        intent.putExtra("journeyID", myTripBean.getJourneyID());
        Log.d("journeyID1111", "" + myTripBean.getJourneyID());
        startActivity(intent);

    }
}
