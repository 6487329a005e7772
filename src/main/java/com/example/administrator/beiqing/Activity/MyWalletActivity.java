/*
 * Shows the member's wallet balance and deposit, and routes the deposit actions. On every resume
 * it re-reads the stored judge and user_status values and asks findMoney for the balance and
 * deposit. The reply fills the texts, keeps the payment data and way for refunds, and sets
 * mUserPayDeposit, which chooses between the pay-deposit and refund-deposit rows. Taps lead to
 * FareRechargeActivity, to a fixed 299 deposit dialog, or to LoginActivity, and a confirmed refund
 * calls one of two endpoints whose replies are judged by refunded.
 */
package com.example.administrator.beiqing.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Model.CodeBean;
import com.example.administrator.beiqing.Model.MyWalletBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.AlertDialogFragment;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.base.LocationActity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包详细界面
 *
 */
public class MyWalletActivity extends LocationActity implements AlertDialogFragment.OnConfirmListener{

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.deposit_money)
    TextView depositMoney;
    @BindView(R.id.refund_deposit_money)
    TextView refundDepositMoney;
    @BindView(R.id.wallet_money)
    TextView walletMoney;
    @BindView(R.id.ll_pay_deposit_money)
    LinearLayout llPayDepositMoney;
    @BindView(R.id.ll_refund_deposit_money)
    LinearLayout llRefundDepositMoney;
    @BindView(R.id.btn_recharge)
    Button btnRecharge;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.ll_btn_recharge)
    LinearLayout llBtnRecharge;
    //储存押金的数值
    private String mDepositMoney;
    //判断是否交过押金
    private boolean mUserPayDeposit = false;
    /**
     * Created on the first refund tap and reused afterwards, so its listener and text are set only
     * once.
     */
    private AlertDialogFragment mRefundDialog;
    /**
     * Bank3 from the last findMoney reply. onConfirm compares it with the Alipay-payment label.
     */
    private String paydata;
    /**
     * Bank4 from the last findMoney reply; it stays null until a reply with data arrives.
     */
    private String Payway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        // initView runs again in onResume, so the Detail button follows the stored user_status
        // each time the screen returns.
        initView();
    }

    //页面初始化相关数据
    private void initView() {
        //将标记显示到相应的位置
        refundDepositMoney.setText(SharedPreferencesUtils.getString(MyWalletActivity.this, "judge", ""));
        //用户状态不为1、3、4、5时隐藏明细按钮
        if (!SharedPreferencesUtils.getString(MyWalletActivity.this, "user_status", "").equals("1") && !SharedPreferencesUtils.getString(MyWalletActivity.this, "user_status", "").equals("3")&&!SharedPreferencesUtils.getString(MyWalletActivity.this, "user_status", "").equals("4")&&!SharedPreferencesUtils.getString(MyWalletActivity.this, "user_status", "").equals("5")) {

            detail.setVisibility(View.GONE);
        } else {
            detail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only delegates to LocationActity.
     */
    @Override
    public void isMac() {
        super.isMac();
    }

    @Override
    protected void misMac(Boolean result) {
        // initData runs only when the inherited check passes true. onResume also calls initData
        // directly, regardless of this result.
        if (result) {
            initData();
        }
    }

    //访问服务器相关数据
    private void initData() {
        // Only memberID is sent.
        Map<String, String> Money = new HashMap<String, String>();
        Money.put("memberID", SharedPreferencesUtils.getMemberID(MyWalletActivity.this, "memberID", ""));
        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/findMoney.action", Money, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    ToastUtil.show(MyWalletActivity.this, "网络异常");
                } else {
                    MyWalletBean moneyBean = new Gson().fromJson(result, MyWalletBean.class);
                    // A reply without data leaves the previous texts and flags as they were.
                    if (moneyBean != null && moneyBean.getData() != null) {
                        //查询钱包余额
                        walletMoney.setText(moneyBean.getData().getMoney());
                        //查询是否有押金
                        mDepositMoney = moneyBean.getData().getDeposit();
                        depositMoney.setText(moneyBean.getData().getDeposit());
                        //查询支付数据和支付方式
                        paydata = moneyBean.getData().getBank3();
                        Payway = moneyBean.getData().getBank4();
                        Log.d("Payconfirmed", "" + Payway);
                        Log.d("Payconfirmed", "" + paydata);
                        Log.d("Payconfirmed", "" + mDepositMoney);

                        //当押金为零时
                        if (mDepositMoney.equals("0")) {
                            llRefundDepositMoney.setVisibility(View.GONE);
                            llPayDepositMoney.setVisibility(View.VISIBLE);

                            mUserPayDeposit = false;
                        } else {
                            //当押金不为零时
                            if (!mDepositMoney.equals("0")) {
                                llPayDepositMoney.setVisibility(View.GONE);
                                llRefundDepositMoney.setVisibility(View.VISIBLE);
                                //用来判断是否交过压金
                                mUserPayDeposit = true;
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Reloads the stored-value views and the server data every time the screen is shown, including
     * on return from the recharge screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
        initData();
    }



    @OnClick({R.id.back_img, R.id.detail, R.id.btn_recharge, R.id.tv_refund_money, R.id.ll_pay_deposit_money})
    public void onClick(View view) {
        switch (view.getId()) {
            //点击返回按钮关闭页面
            case R.id.back_img:
                finish();
                break;
                 //跳转明细界面
            case R.id.detail:
                Intent intent_detail = new Intent(MyWalletActivity.this, DetailActivity.class);
                startActivity(intent_detail);
                break;
             //点击余额充值时
            case R.id.btn_recharge:
            //用户状态为1、3、4、5时按是否交过押金处理
                if (SharedPreferencesUtils.getString(this,"user_status","").equals("1")||SharedPreferencesUtils.getString(this,"user_status","").equals("3")||SharedPreferencesUtils.getString(this,"user_status","").equals("4")||SharedPreferencesUtils.getString(this,"user_status","").equals("5")) {
                    //判断是否为已交押金
                    if (mUserPayDeposit) {
                        // Until a findMoney reply arrives, mUserPayDeposit is false, so an early
                        // tap shows the deposit dialog instead of this screen.
                        Intent intent_pay_money = new Intent(MyWalletActivity.this, FareRechargeActivity.class);
                        startActivity(intent_pay_money);
                    }
                    //判断是否为未交押金的人开始充值押金
                     if (!mUserPayDeposit) {
                         // The same value is saved before the dialog on the pay-deposit row as
                         // well.
                         SharedPreferencesUtils.saveString(MyWalletActivity.this, "zhi_fu_bao", "支付宝");
                         Dialog();
                    }
                }
                else{
                    //身份未认证则跳回登录界面
                    Intent intent_photo_login = new Intent(this, LoginActivity.class);
                    // Finishing this screen means a return from login does not land back in the
                    // wallet.
                    startActivity(intent_photo_login);
                    finish();

                }
                break;
                //退还押金
            case R.id.tv_refund_money:
                //判断是否为已交押金
                if (mUserPayDeposit) {
                    if (mRefundDialog == null) {
                        mRefundDialog = new AlertDialogFragment();
                        // tvRefundMoney is passed along with this activity as the confirm
                        // listener.
                        mRefundDialog.setOnConfirmListener(this, tvRefundMoney);
                        mRefundDialog.setData("提示"
                                , "押金退还时间为2-7个工作日在此期间，\n您的账号将无法用车。是否仍退押金？");
                    }
                    // Shown with tag "6"; onConfirm below acts only when mid equals 6.
                    mRefundDialog.show(getFragmentManager(), "6");
                }
                break;
            case R.id.ll_pay_deposit_money:

                //点击支付压金时弹出充押金对话框
                SharedPreferencesUtils.saveString(MyWalletActivity.this, "zhi_fu_bao", "支付宝");
                Dialog();
                break;
            default:
                break;
        }
    }
   //押金按钮Dialog
    public void Dialog() {
        // A new dialog is built on every call. Both the amount shown and the deposit_money passed
        // to RechargeActivity are the fixed "299".
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MyWalletActivity.this);
        View view = LayoutInflater.from(MyWalletActivity.this).inflate(R.layout.dialog_mydialog, null);
        TextView depositmoeny = (TextView) view.findViewById(R.id.deposit_money_dialog);
        depositmoeny.setText("299");
        builder.setView(view);
        // The positive button, labelled cancel, only dismisses the dialog.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The negative button, labelled as the deposit top-up, starts RechargeActivity with
        // deposit_money "299".
        builder.setNegativeButton("充押金", new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface dialog, int which) {
                Intent intent_recharge = new Intent(MyWalletActivity.this, RechargeActivity.class);
                intent_recharge.putExtra("deposit_money", "299");
                startActivity(intent_recharge);
            }
        });
        builder.create().show();
    }
    //退款dialog
    @Override
    public void onConfirm(boolean confirmed, int mid) {
        // Acts only on a confirmed dialog with mid 6. If the last findMoney reply recorded a
        // deposit top-up as Payway and an Alipay payment as paydata, refunds.action is called. Any
        // other combination goes to refundSuccess.action. Both values are set by initData.
        Log.d("Pay", "" + confirmed);
        if (confirmed&&mid==6) {
            //按支付方式选择退款接口
            if (Payway.equals("押金充值")&&paydata.equals("支付宝支付")) {
                //支付宝支付
                Map<String, String> mRefunds = new HashMap<String, String>();
                mRefunds.put("memberID", SharedPreferencesUtils.getString(MyWalletActivity.this, "memberID", ""));
                OkhttpManager.getInstance().sendComplexForm("http://www.service.example/refunds.action", mRefunds, new OkhttpManager.Func1() {
                    @Override
                    public void onResponse(String result) {
                        // On success a new MyWalletActivity is started and this one is finished,
                        // so every view is rebuilt through onCreate and onResume.
                        if (refunded(MyWalletActivity.this, result)) {
                            ToastUtil.show(MyWalletActivity.this, "退款成功...");
                            Intent intent = new Intent(MyWalletActivity.this, MyWalletActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });

            } else {
                //其他支付方式退款
                Map<String, String> mWeiXinRefunds = new HashMap<String, String>();
                mWeiXinRefunds.put("memberID", SharedPreferencesUtils.getString(MyWalletActivity.this, "memberID", ""));
                OkhttpManager.getInstance().sendComplexForm("http://www.service.example/refundSuccess.action", mWeiXinRefunds, new OkhttpManager.Func1() {
                    @Override
                    public void onResponse(String result) {
                        //退款成功
                        if (refunded(MyWalletActivity.this, result)) {
                            Log.d("tag", result.toString());
                            ToastUtil.show(MyWalletActivity.this, "退款成功...");
                            //初始化数据
                            initData();
                        }
                    }
                });
            }
        }
    }

    //退款接口返回 success 才算退款成功, 否则提示退款失败
    static boolean refunded(Context context, String result) {
        // A null result, a null bean or missing data all count as failure. The status must equal
        // "success" exactly and is case-sensitive, so "SUCCESS" fails. Every failure shows the
        // refund-failed toast before returning false, so callers only handle the true case.
        CodeBean bean = result == null ? null : new Gson().fromJson(result, CodeBean.class);
        if (bean != null && bean.getData() != null && "success".equals(bean.getData().getStatus())) {
            return true;
        }
        ToastUtil.show(context, "退款失败");
        return false;
    }

    @Override
    public void onCancel(boolean cancel, int mid) {

    }
}
