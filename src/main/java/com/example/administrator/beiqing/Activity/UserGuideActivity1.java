/*
 * Full question menu, reached from the user guide's all-questions entry, with seven text entries
 * that each open their own topic screen. No data is loaded here. ButterKnife binds the ids after
 * setContentView, and the click handler only builds an explicit intent and starts the matching
 * activity. This screen never calls finish, so it stays on the back stack and returning from a
 * topic lands here again.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.beiqing.R;

public class UserGuideActivity1 extends Activity {

    /**
     * The fields exist as ButterKnife targets; the handler reads only the clicked view's id.
     */
    @BindView(R.id.register_access)
    TextView registerAccess;
    @BindView(R.id.order_lock)
    TextView orderLock;
    @BindView(R.id.fare_deposit)
    TextView fareDeposit;
    @BindView(R.id.car_back)
    TextView carBack;
    @BindView(R.id.about_bike)
    TextView aboutBike;
    @BindView(R.id.about_dubaibike)
    TextView aboutDubaibike;
    @BindView(R.id.dubai_credit)
    TextView dubaiCredit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide1);
        ButterKnife.bind(this);
    }

    /**
     * Each annotated id maps to exactly one activity class; for example, tapping the fare_deposit
     * text starts FareDepositActivity. A new entry needs its id both in the annotation list and in
     * the switch. An id missing from the annotation never reaches the handler, and an id missing
     * from the switch is ignored.
     */
    @OnClick({R.id.register_access, R.id.order_lock, R.id.fare_deposit, R.id.car_back, R.id.about_bike, R.id
            .about_dubaibike, R.id.dubai_credit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_access:
                //注册入门
                Intent intent_register_access = new Intent(UserGuideActivity1.this, RegisterAccountActivity.class);
                startActivity(intent_register_access);
                break;
            case R.id.order_lock:
                //订单锁车
                Intent intent_order_lock = new Intent(UserGuideActivity1.this, OrderLockActivity.class);
                startActivity(intent_order_lock);
                break;
            case R.id.fare_deposit:
                //车费及押金
                Intent intent_fare_deposit = new Intent(UserGuideActivity1.this, FareDepositActivity.class);
                startActivity(intent_fare_deposit);
                break;
            case R.id.car_back:
                //还车
                Intent intent_car_back = new Intent(UserGuideActivity1.this, ReturnBikeActivity.class);
                startActivity(intent_car_back);
                break;
            case R.id.about_bike:
                //关于单车
                Intent intent_about_bike = new Intent(UserGuideActivity1.this, AboutBikeActivity.class);
                startActivity(intent_about_bike);
                break;
            case R.id.about_dubaibike:
                //迪拜
                Intent intent_about_dubaibike = new Intent(UserGuideActivity1.this, AboutDubaiActivity.class);
                startActivity(intent_about_dubaibike);
                break;
            case R.id.dubai_credit:
                //迪拜积分
                Intent intent_dubai_credit = new Intent(UserGuideActivity1.this, DubaiCreditPointsActivity.class);
                startActivity(intent_dubai_credit);
                break;
        }
    }
}
