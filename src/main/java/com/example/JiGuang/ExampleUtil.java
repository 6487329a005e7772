/*
 * Small static helpers for the push setup: blank-string checks, alias and tag validation, a
 * network check and a toast passthrough.
 */
package com.example.JiGuang;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.Util.ToastUtil;

import java.util.regex.Pattern;

/**
 * 极光推送辅助方法
 */
public class ExampleUtil {

    // 别名/标签只能是字母、数字、下划线和汉字
    private static final Pattern TAG_ALIAS = Pattern.compile("^[0-9a-zA-Z_\\u4e00-\\u9fa5]+$");

    /**
     * Whitespace-only strings count as empty, as does null.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 校验别名和标签 */
    public static boolean isValidTagAndAlias(String s) {
        // The blank check runs first, so null never reaches the matcher; for example "bike_01"
        // passes, while "a-b" fails on the hyphen.
        return !isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }

    /** 网络是否可用 */
    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as no network.
        NetworkInfo info = conn == null ? null : conn.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 可在任意线程调用 */
    public static void showToast(final String toast, final Context context) {
        ToastUtil.show(context, toast);
    }
}
