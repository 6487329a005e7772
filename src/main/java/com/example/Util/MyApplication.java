/*
 * Runs once at process start: stores the application context in a static field and initialises the
 * image loader and the push service.
 */
package com.example.Util;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口 (清单里的 application): 保存全局 Context, 初始化图片加载和极光推送
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Initialising here lets ImageLoaderManager skip its own fallback init.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);
    }

    public static Context getContext() {
        // Null until onCreate has run.
        return context;
    }
}
