/*
 * Starts a WeChat payment in two hops: it posts the title, the price and the stored member ID as a
 * form, then turns the JSON reply into a PayReq and hands it to the WeChat SDK. The pay method
 * only starts the request, so it returns before anything reaches WeChat. All later work runs in
 * the OkhttpManager callback. The activity passed to the constructor serves for the member-ID
 * lookup, the toasts and creating the SDK instance.
 */
package com.example.charge;

import android.app.Activity;

import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付：向服务器取微信订单（/pay.action），再调起微信支付；
 * 支付结果由 wxapi.WXPayEntryActivity 接收
 */
public class WXAPiUtil {

    private Activity mActivity;

    public WXAPiUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param title 商品名称（押金充值 / 车费充值）
     * @param price 金额（分）
     */
    public void pay(String title, String price) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", title);
        map.put("price", price);
        // Falls back to an empty string when no member ID is stored, so the form is still sent
        // without one.
        map.put("memberID", SharedPreferencesUtils.getMemberID(mActivity, "memberID", ""));
        OkhttpManager.getInstance().sendComplexForm("http://www.bikeshare.example/pay.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                // A null reply is the only failure handled here; it gets a toast and no payment
                // request.
                if (result == null) {
                    ToastUtil.show(mActivity, "网络异常");
                    return;
                }
                // Only the nested data object is used; each field maps to the PayReq field of
                // matching meaning.
                WXOrder.Data data = new Gson().fromJson(result, WXOrder.class).data;
                PayReq req = new PayReq();
                req.appId = data.appid;
                req.partnerId = data.partnerid;
                req.prepayId = data.prepayid;
                req.nonceStr = data.noncestr;
                req.timeStamp = data.timestamp;
                req.packageValue = data.packageValue;
                req.sign = data.sign;
                // The SDK instance is keyed by the appid from this reply rather than by a value
                // held in the app.
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, data.appid);
                api.sendReq(req);
            }
        });
    }

    /** /pay.action 返回的微信订单 */
    static class WXOrder {
        Data data;

        static class Data {
            String appid;
            String partnerid;
            String prepayid;
            String noncestr;
            String timestamp;
            /**
             * package is a Java keyword, so the JSON key is mapped onto packageValue by name.
             */
            @SerializedName("package")
            String packageValue;
            String sign;
        }
    }
}
