/*
 * Runs one Alipay payment for each pay call on a fresh background thread, because payV2 blocks
 * until the user is done. It posts the raw result map to a handler on the main looper. There the
 * map is wrapped in Result, and its status picks one of three listener calls. Every call makes its
 * own thread and message, so overlapping payments each report on their own.
 */
package com.example.charge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在子线程调用支付接口，结果回到主线程交给监听
 * （监听在 pay() 之后才设置，所以结果总是稍后送达）
 */
public class ZFBPayUtil {

    /**
     * Tags the message so the handler ignores anything else sent to it.
     */
    private static final int SDK_PAY_FLAG = 1;

    private Activity mActivity;
    private OnAlipayListener mListener;

    public interface OnAlipayListener {
        void onSuccess(Result payResult);

        void onCancel();

        void onWait();
    }

    /**
     * Built on the main looper, so the listener always runs on the UI thread even though the
     * message comes from the payment thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            Result payResult = new Result((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            Log.d("ZFBPayUtil", "resultStatus = " + resultStatus);
            // With no listener set, the result is only logged and then dropped.
            if (mListener == null) {
                return;
            }
            // Any status besides the three named ones, null included, ends in onCancel.
            if ("9000".equals(resultStatus)) {
                // 支付成功
                mListener.onSuccess(payResult);
            } else if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
                // 支付结果确认中
                mListener.onWait();
            } else {
                // 支付失败或取消
                mListener.onCancel();
            }
        }
    };

    public ZFBPayUtil(Activity activity) {
        mActivity = activity;
    }

    public void setListener(OnAlipayListener listener) {
        mListener = listener;
    }

    public void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The PayTask needs the activity, and payV2 blocks this worker thread until the
                // payment flow returns.
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }
}
