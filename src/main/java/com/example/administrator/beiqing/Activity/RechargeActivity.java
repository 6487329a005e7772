/*
 * Takes a deposit payment by WeChat or Alipay and then sends the user to the next screen. Two int
 * flags, WEIXIN and ALIPAY, hold the chosen method, and 0 means selected. Tapping a method row
 * flips both flags and swaps the row icons. Choosing Alipay also requests an order string from the
 * server into DINGDANINFO, which the pay button later hands to ZFBPayUtil. mAlipayListener then
 * sends the returned trade number back to the server for confirmation, and intentEnter picks the
 * next screen from the stored user status; the WeChat branch hands everything to WXAPiUtil.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Entity.PayEntity;
import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.Model.Alipay_trade;
import com.example.administrator.beiqing.Model.ZFBverification;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.charge.Result;
import com.example.charge.WXAPiUtil;
import com.example.charge.ZFBPayUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends Activity {

    @BindView(R.id.cashpledge)
    TextView       cashpledge;
    @BindView(R.id.textView)
    TextView       textView;
    @BindView(R.id.pay_weixin)
    ImageView      payWeixin;
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.pay_alipay)
    ImageView      payAlipay;
    @BindView(R.id.alipay)
    RelativeLayout alipay;
    @BindView(R.id.pay_recharge)
    Button         payRecharge;

    /**
     * WEIXIN starts at 0 and ALIPAY at 1, so WeChat is selected until the Alipay row is tapped.
     * onClick always sets the two flags as an opposite pair.
     */
    private int     WEIXIN           = 0;
    private int     ALIPAY           = 1;
    /**
     * Stays empty until the Alipay order request answers. The pay button starts Alipay only once
     * this holds a non-empty order string.
     */
    private String  DINGDANINFO = "";
    private String  body        = "押金充值";
    private String  WXprice     = "29900";
    private String  ZFBprice    = "0.01";
    private String  mUserStatus;
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        //微信支付已成功时直接关闭界面
        if (SharedPreferencesUtils.getString(this, "pay", "").equals("微信支付成功")) {
            finish();
        }
        ButterKnife.bind(this);
        mUserStatus = SharedPreferencesUtils.getString(this, "user_status", "");


    }

    private void getWeiXinInfo() {

    }


    @OnClick({R.id.rl_recharge_back, R.id.pay_weixin, R.id.rl_weixin, R.id.pay_alipay, R.id.alipay, R.id.pay_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_recharge:
                // Both checks run on every tap. Because the flags are always opposite, exactly one
                // branch fires; for example, after tapping the Alipay row WEIXIN is 1 and ALIPAY
                // is 0.
                if (WEIXIN == 0) {
                    ToastUtil.show(this, "微信支付");
                    SharedPreferencesUtils.saveString(this, "payway", "押金充值");
                    WXAPiUtil util = new WXAPiUtil(this);
                    // The stored "judge" preference is passed to WXAPiUtil.pay together with the
                    // body text.
                    util.pay(body, SharedPreferencesUtils.getString(this, "judge", ""));
                }
                if (ALIPAY == 0) {
                    // If the order request has not answered yet, or answered null, DINGDANINFO is
                    // still empty and the user is asked to choose a payment method instead.
                    if (!DINGDANINFO.equals("")) {
                        ToastUtil.show(this, "支付宝支付");
                        ZFBPayUtil zfbPayUtil = new ZFBPayUtil(this);
                        zfbPayUtil.pay(DINGDANINFO);
                        // The listener registered here receives the success, cancel and wait
                        // outcomes handled by mAlipayListener.
                        zfbPayUtil.setListener(mAlipayListener);
                    }else{
                        ToastUtil.show(this,"请选择支付方式");
                    }
                }
                break;
            case R.id.rl_weixin:
                // The guard makes repeated taps on the row that is already selected do nothing.
                if (WEIXIN == 1) {
                    payWeixin.setBackgroundResource(R.drawable.refund_success_img);
                    payAlipay.setBackgroundResource(R.drawable.abc_btn_switch);
                    WEIXIN = 0;
                    ALIPAY = 1;
                }
                break;
            case R.id.alipay:
                if (ALIPAY == 1) {
                    // The order request is sent on each switch to Alipay, using the stored "judge"
                    // value as the price. The reply arrives later, so pressing pay right away can
                    // still find DINGDANINFO empty.
                    getPriverKey(SharedPreferencesUtils.getString(this, "judge", ""));
                    payAlipay.setBackgroundResource(R.drawable.refund_success_img);
                    payWeixin.setBackgroundResource(R.drawable.abc_btn_switch);
                    WEIXIN = 1;
                    ALIPAY = 0;
                }
                break;
        }
    }

    /**
     * 获取支付宝订单信息
     */
    public void getPriverKey(String ZFBprice) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", "押金充值");
        map.put("price", ZFBprice);
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        OkhttpManager.getInstance().sendComplexForm("http://www.bikeshare.example/getPayInfo.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                // A null result is shown as a busy message, and DINGDANINFO keeps whatever value
                // it had before.
                if (result != null) {
                    Gson gson = new Gson();
                    PayEntity payEntity = gson.fromJson(result, PayEntity.class);
                    DINGDANINFO = payEntity.getData().getPayInfo().toString();
                } else {
                    ToastUtil.show(RechargeActivity.this, "支付宝系统繁忙...");
                }
            }
        });
    }


    /**
     * Handles the Alipay outcome. On success the returned JSON is parsed for out_trade_no, which
     * is posted with the member ID for server verification. Only that check decides whether the
     * payment counts as done.
     */
    ZFBPayUtil.OnAlipayListener mAlipayListener = new ZFBPayUtil.OnAlipayListener() {
        @Override
        public void onSuccess(Result payResult) {
            Log.e("res_alipay", SharedPreferencesUtils.getString(RechargeActivity.this, "memberID", ""));
            if (payResult != null) {
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                Gson gson = new Gson();
                Alipay_trade alipay_trade = gson.fromJson(resultInfo, Alipay_trade.class);
                Log.e("res_alipay", alipay_trade.getAlipay_trade_app_pay_response().getOut_trade_no());
                Map<String, String> map = new HashMap<String, String>();
                map.put("memberID", SharedPreferencesUtils.getString(RechargeActivity.this, "memberID", ""));
                map.put("out_trade_no", alipay_trade.getAlipay_trade_app_pay_response().getOut_trade_no());
                OkhttpManager.getInstance().sendComplexForm("http://www.bikeshare.example/Altogether.action", map, new OkhttpManager.Func1() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("res", String.valueOf(result));
                        if (result != null) {
                            Gson gson = new Gson();
                            ZFBverification zfBverification = gson.fromJson(result, ZFBverification.class);
                            Log.e("res", zfBverification.getData().getStatus().toString());
                            // Only the exact status "success" completes the payment. Any other
                            // status shows a failure toast and leaves the user on this screen.
                            if (zfBverification.getData().getStatus().toString().equals("success")) {
                                ToastUtil.show(RechargeActivity.this, "支付成功...");
                                // Records which method paid under "paydata" before leaving.
                                SharedPreferencesUtils.saveString(RechargeActivity.this, "paydata",
                                        "支付宝支付");
                                intentEnter();
                            } else {
                                ToastUtil.show(RechargeActivity.this, "失败成功...");
                            }
                        }
                    }
                });
            }
        }

        // Any user_status other than "3" or "5" goes to name certification. Otherwise, a stored
        // "zhi_fu_bao" marker equal to "支付宝" sends the user to the wallet and is cleared, so it
        // applies only once. All remaining cases go to the main screen, and every branch finishes
        // this activity.
        private void intentEnter() {
            if (!SharedPreferencesUtils.getString(RechargeActivity.this, "user_status", "").equals("3") && !SharedPreferencesUtils.getString(RechargeActivity.this, "user_status", "").equals("5")) {
                Intent intent = new Intent(RechargeActivity.this, NameCertificationActivity.class);
                startActivity(intent);
                finish();
            } else if (SharedPreferencesUtils.getString(RechargeActivity.this,"zhi_fu_bao","").equals("支付宝")){
                SharedPreferencesUtils.saveString(RechargeActivity.this,"zhi_fu_bao","");
                Intent intent = new Intent(RechargeActivity.this, MyWalletActivity.class);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(RechargeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onWait() {
            Toast.makeText(RechargeActivity.this, "等待确认", Toast.LENGTH_SHORT).show();
        }
    };

}
