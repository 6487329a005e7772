/*
 * Shows the member's masked phone number and avatar, and requires the deposit to be refunded
 * before the number can be changed. When misMac reports true, two independent requests run: one
 * fills the phone and avatar, the other stores the deposit amount and two payment descriptors.
 * Tapping change either opens ChangePhoneNumberActivity directly when the deposit is "0", or shows
 * a refund dialog whose confirmation sends a refund request and opens that page once
 * MyWalletActivity.refunded accepts the reply.
 */
package com.example.administrator.beiqing.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.ImageLoaderManager;
import com.example.Util.OkhttpManager;
import com.example.Util.PictureUtils;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Model.MyWalletBean;
import com.example.administrator.beiqing.Model.UserBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.AlertDialogFragment;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.base.LocationActity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号码页面
 */

public class PhoneNumberActivity extends LocationActity implements AlertDialogFragment.OnConfirmListener {
    @BindView(R.id.user_photo)
    ImageView userPhoto;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.change_phone)
    TextView changePhone;
    /**
     * Created on the first tap that needs it and reused on later taps.
     */
    private AlertDialogFragment mRefundDialog;
    /**
     * Null until findMoney.action answers with data; onClick does nothing while it is null.
     */
    private String mDepositMoney;
    /**
     * paydata comes from bank3 and Payway from bank4; onConfirm compares the pair to choose which
     * refund endpoint to call.
     */
    private String paydata;
    private String Payway;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_num);
        ButterKnife.bind(this);
        isMac();

    }

    @Override
    public void isMac() {
        super.isMac();
    }

    @Override
    protected void misMac(Boolean result) {
        super.misMac(result);
        if(result){
            // The two requests are independent and may complete in either order.
            initData();
            initRecharge();
        }
    }

    private void initRecharge() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/findMoney.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    ToastUtil.show(PhoneNumberActivity.this, "网络异常");
                } else {
                    MyWalletBean walletData = new Gson().fromJson(result, MyWalletBean.class);
                    // A reply without a data object leaves all three fields null, which keeps the
                    // change button inert.
                    if(walletData!=null && walletData.getData()!=null){
                        mDepositMoney = walletData.getData().getDeposit();
                        paydata = walletData.getData().getBank3();
                        Payway = walletData.getData().getBank4();

                    }

                }
            }});
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));

        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/findMyInformation.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    ToastUtil.show(PhoneNumberActivity.this, "网络异常");
                } else {
                    UserBean userBean = new Gson().fromJson(result, UserBean.class);
                    if (userBean != null && userBean.getData() != null) {

                        // A phone of six characters or fewer yields null from maskPhoneNumber.
                        phoneNumber.setText(maskPhoneNumber(userBean.getData().getPhone()));
                        // The avatar is loaded only when head is not "no"; after the load is
                        // started both ImageLoader caches are cleared.
                        if(!userBean.getData().getHead().equals("no")){
                            ImageLoaderManager.loadRoundedUrlImage(PictureUtils.getImageUrl(userBean.getData().getHead()), userPhoto);
                            ImageLoader.getInstance().clearMemoryCache();
                            ImageLoader.getInstance().clearDiskCache();
                        }

                    }
                }

            }
        });

    }

    /**
     * 手机号脱敏（第4到第7位替换为*）
     * @param phone
     * */
    private String  maskPhoneNumber(String phone){

        // Indices 3 to 6 become '*', so 13912345678 shows as 139****5678; null, empty or shorter
        // input returns null.
        if (!TextUtils.isEmpty(phone)&&phone.length()>6){
            StringBuilder phoneNumber = new StringBuilder();
            for(int i=0; i<phone.length(); ++i) {
                char chr = phone.charAt(i);
                if(i>=3&&i<=6) {
                    chr = '*';
                }
                phoneNumber.append(chr);
            }
            return  phoneNumber.toString();
        }else {
            return null;
        }

    }

    @OnClick(R.id.change_phone)
    public void onClick() {
        // 押金尚未取到（请求未返回或失败）时不操作
        if (mDepositMoney == null) {
            return;
        }
        // A deposit of exactly the string "0" goes straight to the change page; any other string
        // shows the refund prompt first.
        if(mDepositMoney.equals("0")){
            Intent intent_change_phone = new Intent(PhoneNumberActivity.this, ChangePhoneNumberActivity.class);
            startActivity(intent_change_phone);
        }else if(!mDepositMoney.equals("0")){
            if (mRefundDialog == null) {
                mRefundDialog = new AlertDialogFragment();
                mRefundDialog.setOnConfirmListener(this, changePhone);
                mRefundDialog.setData("提示", "更换手机号码前需要将押金退回。");
            }
            // Shown with tag "8"; onConfirm acts only on id 8.
            mRefundDialog.show(getFragmentManager(), "8");
        }
    }

    @Override
    public void onConfirm(boolean confirmed, int id) {
        // A declined dialog does nothing.
        if (confirmed) {
            switch (id) {
                case 8:
                    // Only the pair 押金充值 and 支付宝支付 goes to refunds.action; every other combination
                    // uses refundSuccess.action. Both callbacks open ChangePhoneNumberActivity
                    // only when MyWalletActivity.refunded returns true for the reply.
                    if(Payway.equals("押金充值")&&paydata.equals("支付宝支付")){
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("memberID", SharedPreferencesUtils.getString(this, "memberID", ""));
                        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/refunds.action", map, new OkhttpManager.Func1() {
                            @Override
                            public void onResponse(String result) {
                                if (MyWalletActivity.refunded(PhoneNumberActivity.this, result)) {
                                    ToastUtil.show(PhoneNumberActivity.this,"退款成功...");
                                    Intent intent = new Intent(PhoneNumberActivity.this, ChangePhoneNumberActivity.class);
                                    startActivity(intent);

                                }
                            }

                        });
                    }else{
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("memberID", SharedPreferencesUtils.getString(this, "memberID", ""));
                        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/refundSuccess.action", map, new OkhttpManager.Func1() {
                            @Override
                            public void onResponse(String result) {
                                if (MyWalletActivity.refunded(PhoneNumberActivity.this, result)) {
                                    Log.d("tag",result.toString());
                                    ToastUtil.show(PhoneNumberActivity.this,"退款成功...");
                                    Intent intent = new Intent(PhoneNumberActivity.this, ChangePhoneNumberActivity.class);
                                    startActivity(intent);
                                }
                            }

                        });
                    }

                    break;
            }
        }
    }

    @Override
    public void onCancel(boolean cancel, int id) {

    }}
