/*
 * Stores and reads plain strings and booleans in one private preferences file opened through the
 * application context, so any Context passed in reaches the same file. The memberID helpers only
 * forward to the string methods. getMacAddress builds a device identifier from the Wi-Fi MAC
 * address or, failing that, from the Android ID.
 */
package com.example.administrator.beiqing.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

/**
 * 本地保存的用户信息: 所有的值都在同一个 SharedPreferences 文件里,
 * memberID 用 saveMemberID 保存, 用 getMemberID 或 getString 读取都是同一个值
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "beiqing_config";
    /** 系统不给出真实 MAC 地址时返回的固定值 */
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, so the value is stored when this
        // returns; its boolean result is ignored.
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /** 保存 memberID (和 saveString 同一个文件, 同一个 key) */
    public static void saveMemberID(Context context, String key, String value) {
        saveString(context, key, value);
    }

    /** 读取 memberID (和 getString 同一个文件, 同一个 key) */
    public static String getMemberID(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    /**
     * 设备标识 (登录和单点登录校验时作为 mark 发送): Wi-Fi 的 MAC 地址;
     * 系统不给出 MAC 地址时用 Settings.Secure.ANDROID_ID; 都没有时返回 ""
     */
    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    mac = info.getMacAddress();
                }
            }
        } catch (SecurityException e) {
            // A denied permission is only logged; mac stays null and the Android ID path is used
            // instead.
            Log.e("SharedPreferencesUtils", "读取 MAC 地址失败", e);
        }
        // Rejects null, an empty string and the placeholder value in any letter case before
        // falling back.
        if (mac != null && mac.length() > 0 && !mac.equalsIgnoreCase(UNKNOWN_MAC)) {
            return mac;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && androidId.length() > 0) {
            return androidId;
        }
        // Returns an empty string rather than null, so callers never get null from this method.
        return "";
    }
}
