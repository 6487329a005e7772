/*
 * Reports whether an active, connected network exists, treating a missing connectivity service or
 * no active network as offline.
 */
package com.example.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络判断
 */
public class IntentUtil {

    /** 当前是否有可用的网络连接 */
    public static boolean isConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
