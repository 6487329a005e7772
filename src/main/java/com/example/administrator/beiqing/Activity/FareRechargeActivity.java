/*
 * Lets the user pick a preset top-up amount or type one, choose between two payment channels, and
 * start a payment. onClick keeps one-hot selection flags and view colors in step, and fills Price
 * (a two-decimal string) and WXprice (the same amount in hundredths). Pressing pay first asks the
 * server for an order string through getPriverKey, which stores it in DINGDANINFO. For Alipay, a
 * one-second timer then posts to handler, which passes DINGDANINFO to setPay, and mAlipayListener
 * confirms the outcome with the server; otherwise the amount goes straight to WXAPiUtil.pay.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.example.administrator.beiqing.Model.Alipay_trade;
import com.example.administrator.beiqing.Model.ZFBverification;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.charge.Result;
import com.example.charge.WXAPiUtil;
import com.example.charge.ZFBPayUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @类名功能: 车费充值
 */
public class FareRechargeActivity extends Activity {
    @BindView(R.id.recharge_instruction)
    TextView rechargeInstruction;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.other_money)
    EditText otherMoney;
    @BindView(R.id.ten)
    TextView ten;
    @BindView(R.id.twentymony)
    TextView twentymony;
    @BindView(R.id.ershi)
    TextView ershi;
    @BindView(R.id.wushi)
    TextView wushi;
    @BindView(R.id.twenty)
    TextView twenty;
    @BindView(R.id.zero)
    RelativeLayout zero;
    @BindView(R.id.fifty)
    TextView fifty;
    @BindView(R.id.hundred)
    RelativeLayout hundred;
    @BindView(R.id.pay_weixin)
    ImageView payWeixin;
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.pay_alipay)
    ImageView payAlipay;
    @BindView(R.id.alipay)
    RelativeLayout alipay;
    @BindView(R.id.pay_recharge)
    TextView payRecharge;
    /**
     * Selection flags where 1 means not selected and 0 means selected. Each preset case sets its
     * own flag to 0 and the other three to 1, so at most one preset is chosen, and WEIXIN and
     * ALIPAY work the same way as a pair. Because both channel flags start at 1, pressing pay
     * before choosing a channel takes the WeChat branch.
     */
    private int OTHER_MONEY = 1;
    private int TEN = 1;
    private int TWENTY = 1;
    private int ZERO = 1;
    private int HUNDRED = 1;
    private int WEIXIN = 1;
    private int ALIPAY = 1;
    /**
     * Price holds the preset amount with two decimals for getPriverKey; WXprice holds the same
     * amount in hundredths for WXAPiUtil.pay, e.g. "10.00" and "1000". Both stay empty until a
     * preset is tapped.
     */
    private String Price = "";
    /**
     * Filled from the server response in getPriverKey and read by handler when the timer fires.
     */
    private String DINGDANINFO = "";
    /**
     * Used as the title of the order request and as the description passed to the WeChat pay call.
     */
    private String body = "车费充值";
    private String WXprice = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_recharge);
        ButterKnife.bind(this);
    }

    /**
     * One handler for every tappable view, dispatching on view id; the amount and channel cases
     * only change state, while pay_recharge acts on that state.
     */
    @OnClick({R.id.recharge_instruction, R.id.other_money, R.id.ten, R.id.twenty, R.id.zero, R.id.hundred, R.id.rl_weixin, R.id.alipay, R.id.pay_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_instruction:
                Dialog();
                break;
            //其它金额
            case R.id.other_money:
                // Tapping the custom field clears every preset flag and background. Price and
                // WXprice keep their old values, but the pay case checks the field first, so a
                // non-empty entry wins.
                if (otherMoney.getText().toString() != null) {
                    TEN = 1;
                    TWENTY = 1;
                    ZERO = 1;
                    HUNDRED = 1;
                    ten.setBackgroundResource(R.color.fare);
                    twenty.setBackgroundResource(R.color.fare);
                    zero.setBackgroundResource(R.color.fare);
                    hundred.setBackgroundResource(R.color.fare);
                    payRecharge.setBackgroundResource(R.drawable.btn_red);
                }
                break;
            case R.id.ten:
                // The guard makes a second tap on the already selected preset do nothing. Emptying
                // the custom field makes the pay case fall through to Price and WXprice.
                if (TEN == 1) {
                    otherMoney.setText("");
                    Price = "5.00";
                    WXprice = "500";
                    TEN = 0;
                    TWENTY = 1;
                    ZERO = 1;
                    HUNDRED = 1;
                    ten.setBackgroundResource(R.drawable.pay_right);
                    twenty.setBackgroundResource(R.color.fare);
                    zero.setBackgroundResource(R.color.fare);
                    hundred.setBackgroundResource(R.color.fare);
                    payRecharge.setBackgroundResource(R.drawable.btn_red);
                    ten.setTextColor(Color.parseColor("#f05a27"));
                    twentymony.setTextColor(Color.parseColor("#333333"));
                    ershi.setTextColor(Color.parseColor("#333333"));
                    fifty.setTextColor(Color.parseColor("#333333"));
                    wushi.setTextColor(Color.parseColor("#333333"));
                }
                break;
            case R.id.twenty:
                if (TWENTY == 1) {
                    otherMoney.setText("");
                    Price = "10.00";
                    WXprice = "1000";
                    TEN = 1;
                    TWENTY = 0;
                    ZERO = 1;
                    HUNDRED = 1;
                    ten.setBackgroundResource(R.color.fare);
                    twenty.setBackgroundResource(R.drawable.pay_right);
                    zero.setBackgroundResource(R.color.fare);
                    hundred.setBackgroundResource(R.color.fare);
                    payRecharge.setBackgroundResource(R.drawable.btn_red);
                    twenty.setTextColor(Color.parseColor("#f05a27"));
                    ten.setTextColor(Color.parseColor("#333333"));
                    twentymony.setTextColor(Color.parseColor("#333333"));
                    ershi.setTextColor(Color.parseColor("#333333"));
                    fifty.setTextColor(Color.parseColor("#333333"));
                    wushi.setTextColor(Color.parseColor("#333333"));
                }
                break;
            case R.id.zero:
                if (ZERO == 1) {
                    otherMoney.setText("");
                    Price = "20.00";
                    WXprice = "2000";
                    TEN = 1;
                    TWENTY = 1;
                    ZERO = 0;
                    HUNDRED = 1;
                    ten.setBackgroundResource(R.color.fare);
                    twenty.setBackgroundResource(R.color.fare);
                    zero.setBackgroundResource(R.drawable.pay_right);
                    hundred.setBackgroundResource(R.color.fare);
                    payRecharge.setBackgroundResource(R.drawable.btn_red);
                    // This preset highlights twentymony and ershi together, just as the next case
                    // highlights fifty and wushi together.
                    twentymony.setTextColor(Color.parseColor("#f05a27"));
                    ershi.setTextColor(Color.parseColor("#f05a27"));
                    fifty.setTextColor(Color.parseColor("#333333"));
                    wushi.setTextColor(Color.parseColor("#333333"));
                    twenty.setTextColor(Color.parseColor("#333333"));
                    ten.setTextColor(Color.parseColor("#333333"));
                }
                break;
            case R.id.hundred:
                if (HUNDRED == 1) {
                    otherMoney.setText("");
                    Price = "50.00";
                    WXprice = "5000";
                    TEN = 1;
                    TWENTY = 1;
                    ZERO = 1;
                    HUNDRED = 0;
                    ten.setBackgroundResource(R.color.fare);
                    twenty.setBackgroundResource(R.color.fare);
                    zero.setBackgroundResource(R.color.fare);
                    hundred.setBackgroundResource(R.drawable.pay_right);
                    payRecharge.setBackgroundResource(R.drawable.btn_red);
                    fifty.setTextColor(Color.parseColor("#f05a27"));
                    wushi.setTextColor(Color.parseColor("#f05a27"));
                    twentymony.setTextColor(Color.parseColor("#333333"));
                    ershi.setTextColor(Color.parseColor("#333333"));
                    twenty.setTextColor(Color.parseColor("#333333"));
                    ten.setTextColor(Color.parseColor("#333333"));
                }
                break;
            //微信
            case R.id.rl_weixin:
                // Marks WeChat as the channel and unmarks Alipay; after either row is tapped,
                // exactly one of the two flags is 0.
                if (WEIXIN == 1) {
                    payWeixin.setBackgroundResource(R.drawable.refund_success_img);
                    payAlipay.setBackgroundResource(R.drawable.abc_btn_switch);
                    WEIXIN = 0;
                    ALIPAY = 1;
                }
                break;
            //支付宝
            case R.id.alipay:
                if (ALIPAY == 1) {
                    payAlipay.setBackgroundResource(R.drawable.refund_success_img);
                    payWeixin.setBackgroundResource(R.drawable.abc_btn_switch);
                    WEIXIN = 1;
                    ALIPAY = 0;
                }
                break;
            //支付
            case R.id.pay_recharge:
                // A typed amount takes priority over a preset. getPriverKey runs for both
                // channels, but only the Alipay path uses the order string it stores.
                if (!otherMoney.getText().toString().equals("")) {
                    getPriverKey(otherMoney.getText().toString());
                } else {
                    if (!Price.equals("")) {
                        getPriverKey(Price);
                    } else {
                        ToastUtil.show(FareRechargeActivity.this, "请选择充值的金额，或者输入金额...");
                    }
                }
                //支付宝
                if (ALIPAY == 0) {
                    delayThend();
                } else {
                    //微信
                    WXAPiUtil util = new WXAPiUtil(FareRechargeActivity.this);
                    if (!otherMoney.getText().toString().equals("")) {
                        // Converts the typed decimal amount to hundredths and drops digits past
                        // two places: "12.5" becomes "012.5" and then 1250, and ".5" becomes "0.5"
                        // and then 50. The leading "0" lets an entry that starts with a dot parse.
                        String Wprice = new BigDecimal("0" + otherMoney.getText().toString()).movePointRight(2).toBigInteger().toString();
                        util.pay(body, Wprice);
                        // Stores the payment purpose under the "payway" preference key right after
                        // the WeChat pay call is made.
                        SharedPreferencesUtils.saveString(this, "payway", "车费充值");
                    } else if (!WXprice.equals("")) {
                        util.pay(body, WXprice);
                        SharedPreferencesUtils.saveString(this, "payway", "车费充值");
                    } else {
                        ToastUtil.show(FareRechargeActivity.this, "请选择充值的金额，或者输入金额...");
                    }
                }
                break;

        }
    }


    /**
     * Created as a field on the thread that builds the activity, so setPay and its toast run there
     * even though the timer fires on a background thread. It re-checks that an amount is still set
     * before paying.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (!otherMoney.getText().toString().equals("")) {
                    setPay(DINGDANINFO);
                } else {
                    if (!Price.equals("")) {
                        setPay(DINGDANINFO);
                    }
                }
            }
        }
    };

    private void delayThend() {

        // The Timer's worker thread posts message 0 to handler after 1000 ms. setPay then uses
        // whatever DINGDANINFO holds at that moment, so the order request from getPriverKey must
        // have answered by then.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }

        };
        timer.schedule(task, 1000);
    }

    /**
     * Hands the server-built order string to the Alipay wrapper; the listener is attached right
     * after the pay call, and results arrive through mAlipayListener.
     */
    private void setPay(String order) {
        ToastUtil.show(this, "正在加载...");
        ZFBPayUtil zfbPayUtil = new ZFBPayUtil(this);
        zfbPayUtil.pay(order);
        zfbPayUtil.setListener(mAlipayListener);
    }

    //支付宝接口
    ZFBPayUtil.OnAlipayListener mAlipayListener = new ZFBPayUtil.OnAlipayListener() {
        @Override
        public void onSuccess(Result payResult) {


            // Parses the synchronous result JSON into Alipay_trade and sends its out_trade_no with
            // the stored memberID to the server. The activity finishes only when the returned
            // status equals "success".
            if (payResult != null) {
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                Alipay_trade res = new Gson().fromJson(resultInfo, Alipay_trade.class);
                Map<String, String> map = new HashMap<>();
                map.put("memberID", SharedPreferencesUtils.getString(FareRechargeActivity.this, "memberID", ""));
                map.put("out_trade_no", res.getAlipay_trade_app_pay_response().getOut_trade_no());
                OkhttpManager.getInstance().sendComplexForm("http://www.server.example/Altogether.action", map, new OkhttpManager.Func1() {
                    @Override
                    public void onResponse(String result) {
                        if (result != null) {
                            ZFBverification zfbverif = new Gson().fromJson(result, ZFBverification.class);
                            if (zfbverif.getData().getStatus().equals("success")) {
                                ToastUtil.show(FareRechargeActivity.this, "支付成功...");
                                finish();
                            } else {
                                ToastUtil.show(FareRechargeActivity.this, "失败成功...");
                            }
                        }
                    }
                });

            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(FareRechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onWait() {
            Toast.makeText(FareRechargeActivity.this, "等待确认", Toast.LENGTH_SHORT).show();
        }
    };

    public void getPriverKey(String price) {
        Map<String, String> map = new HashMap<>();
        map.put("title", body);
        map.put("price", price);
        // The amount string is sent as given, either typed text or a preset such as "5.00". On
        // success the response's payInfo becomes DINGDANINFO; on a null result only a toast
        // appears and DINGDANINFO keeps its previous value.
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        OkhttpManager.getInstance().sendComplexForm("http://www.server.example/getPayInfo.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    PayEntity payEntity = new Gson().fromJson(result, PayEntity.class);
                    DINGDANINFO = payEntity.getData().getPayInfo().toString();
                    ToastUtil.show(FareRechargeActivity.this, "获取成功...");
                } else {
                    ToastUtil.show(FareRechargeActivity.this, "网络异常...");
                }
            }
        });
    }

    /**
     * Shows the recharge instructions layout in a dialog that closes only through its button,
     * because cancelable is false.
     */
    public void Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fare, null);
        builder.setView(view);
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
