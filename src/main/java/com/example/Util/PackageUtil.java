/*
 * Looks up this app's versionName from the package manager and falls back to an empty string when
 * the name is null or the package cannot be found.
 */
package com.example.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 应用包信息
 */
public class PackageUtil {

    /** 当前软件的版本名 (versionName), 取不到时返回 "" */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PackageUtil", "获取版本号失败", e);
            return "";
        }
    }
}
