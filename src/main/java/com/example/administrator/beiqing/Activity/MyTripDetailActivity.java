/*
 * Trip detail screen: it reads the journeyID extra and the stored memberID, posts both to the trip
 * detail endpoint, and copies six response fields into text views. The customer service button
 * reads those same text views back. It therefore passes whatever they show at click time, which is
 * the layout's initial text if the reply has not arrived yet. A null result shows a network error
 * toast and leaves the views unchanged.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.ApiName;
import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 行程详情：我的行程列表或骑行结束页面点击进入，extra "journeyID"
 */
public class MyTripDetailActivity extends Activity {
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.bike_number)
    TextView bikeNumber;
    @BindView(R.id.ride_time)
    TextView rideTime;
    @BindView(R.id.ride_distance)
    TextView rideDistance;
    @BindView(R.id.ride_money)
    TextView rideMoney;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trip_detail);
        ButterKnife.bind(this);
        initData();
    }

    //请求行程详情
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        // getStringExtra returns null when the extra is missing, so the map would then hold a null
        // journeyID.
        map.put("journeyID", getIntent().getStringExtra("journeyID"));
        OkhttpManager.getInstance().sendComplexForm(ApiName.TRIP_DETAIL, map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    ToastUtil.show(MyTripDetailActivity.this, "网络异常");
                } else {
                    TripDetailBean bean = new Gson().fromJson(result, TripDetailBean.class);
                    // Fields are set only when data is present, and the values are shown exactly
                    // as sent, with no formatting.
                    if (bean != null && bean.data != null) {
                        bikeNumber.setText(bean.data.bikeNO);
                        rideTime.setText(bean.data.ridingTime);
                        rideDistance.setText(bean.data.distance);
                        rideMoney.setText(bean.data.ridingCost);
                        startTime.setText(bean.data.startDate);
                        endTime.setText(bean.data.endDate);
                    }
                }
            }
        });
    }

    @OnClick({R.id.back_img, R.id.tv_customer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            //客服：车辆故障、违章停车
            case R.id.tv_customer:
                Intent intent = new Intent(MyTripDetailActivity.this, CustomerActivity.class);
                // The extras come from the displayed text, not from the response bean, because the
                // bean is not kept after the callback.
                intent.putExtra("bike_number", bikeNumber.getText().toString());
                intent.putExtra("start_time", startTime.getText().toString());
                intent.putExtra("end_time", endTime.getText().toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * findDetails.action 返回：{"data":{"bikeNO":"","startDate":"","endDate":"","ridingTime":"","distance":"","ridingCost":""}}
     */
    static class TripDetailBean {
        /**
         * Null when the reply has no data object; all six Detail fields are strings, shown as they
         * arrive.
         */
        Detail data;

        static class Detail {
            String bikeNO;
            String startDate;
            String endDate;
            String ridingTime;
            String distance;
            String ridingCost;
        }
    }
}
