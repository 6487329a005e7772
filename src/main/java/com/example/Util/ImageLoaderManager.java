/*
 * Displays a remote image as a circle through Universal Image Loader, initialising the loader on
 * demand if it has not been set up yet.
 */
package com.example.Util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 网络图片加载 (Universal Image Loader)
 */
public class ImageLoaderManager {
    /** 圆角足够大, 头像显示成圆形 */
    private static final DisplayImageOptions ROUNDED_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    /** 加载图片并以圆形显示 */
    public static void loadRoundedUrlImage(String url, ImageView imageView) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // MyApplication normally initialises the loader at start; this check avoids a second init
        // and covers the case where that has not run.
        if (!imageLoader.isInited()) {
            // The application context is used so the loader's configuration does not retain an
            // activity.
            imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        imageLoader.displayImage(url, imageView, ROUNDED_OPTIONS);
    }
}
