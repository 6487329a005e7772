/*
 * Shows short toasts from any thread: show compares the caller's looper with the main looper and
 * either shows the toast at once or posts it to a main-looper handler. showError builds its
 * message from the error code and goes through show.
 */
package com.example.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具类: 在子线程调用时转到主线程显示
 */
public class ToastUtil {

    public static void show(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 地图搜索 (路线规划, 逆地理编码) 失败时显示错误码
     */
    public static void showError(Context context, int errorCode) {
        show(context, "错误码:" + errorCode);
    }
}
