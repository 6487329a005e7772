/*
 * Image helpers for avatars: cropping a bitmap to a centred circle and writing a bitmap to a PNG
 * file. A small permission wrapper lists the app's required runtime permissions and hands the
 * actual checks to GPSUtils.
 */
package com.example.Util;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 头像图片处理: 圆形头像, 保存照片; 以及运行时权限检查
 */
public class PhotoUtils {
    private static final String TAG = "PhotoUtils";

    /** 把图片从中间裁成圆形 (头像用) */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The circle uses the shorter side as its diameter; for 400x300, size is 300, left is 50
        // and top is 0, so the middle 300x300 square is kept.
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas so pixels outside the circle stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the source bitmap only where the circle was drawn, which trims it to a
        // circle; drawing the bitmap before setting the mode would show the whole square.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect src = new Rect(left, top, left + size, top + size);
        Rect dst = new Rect(0, 0, size, size);
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /** 裁剪后的照片处理成圆形 (uri 是照片的来源) */
    public static Bitmap toRoundBitmap(Bitmap bitmap, Uri uri) {
        return toRoundBitmap(bitmap);
    }

    /**
     * 把图片以 PNG 保存到 dirPath 目录下, 文件名为 fileName + ".png"
     *
     * @return 保存后的文件路径, 失败时返回 null
     */
    public static String savePhoto(Bitmap bitmap, String dirPath, String fileName) {
        if (bitmap == null || dirPath == null || fileName == null) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, fileName + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect; a false return means encoding
            // failed, and no path is returned.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "保存照片失败", e);
            return null;
        } finally {
            // The stream is closed in finally on every path, including the early return after a
            // failed compress.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "关闭文件失败", e);
                }
            }
        }
    }

    /**
     * 运行时权限 (Android 6.0 以后): 检查方法用 GPSUtils 里已有的
     */
    public static class PermissionUtils {
        /** 应用需要的权限: 定位, 相机, 存储, 手机状态 */
        private static final String[] PERMISSIONS = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };

        private final GPSUtils gpsUtils;

        private PermissionUtils(Activity activity) {
            gpsUtils = new GPSUtils(activity);
        }

        /**
         * Each call builds a new instance with a new GPSUtils for the given activity; nothing is
         * cached.
         */
        public static PermissionUtils getInstance(Activity activity) {
            return new PermissionUtils(activity);
        }

        /** 还没有授予的权限 */
        public List<String> getDeniedPermissions() {
            return gpsUtils.findDeniedPermissions(PERMISSIONS);
        }

        /** 请求权限的结果是否全部授予 */
        public boolean verifyPermissions(int[] grantResults) {
            return gpsUtils.verifyPermissions(grantResults);
        }
    }
}
