/*
 * Collects bitmap and path helpers: resolving server image paths against the API base, checking
 * and saving local files, centre-cropping, sampled decodes that save memory, and Base64 encoding
 * for upload. Most methods stand alone; decodeSampleBitmapFromFile relies on calculateInSampleSize
 * for its second pass.
 */
package com.example.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.amap.api.maps.model.Marker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class PictureUtils {
    /** 下载的图片保存的目录 (启动页, 头像) */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_Image/";

    /** 服务器返回的图片路径转成完整的地址 */
    public static String getImageUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Exactly one slash is kept between base and path: "img/a.png" and "/img/a.png" both
        // become BASE_URL + "/img/a.png".
        if (path.startsWith("/")) {
            return ApiName.BASE_URL + path;
        }
        return ApiName.BASE_URL + "/" + path;
    }

    /** 本地图片是否存在 */
    public boolean imageExists(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // A zero-length file counts as missing, so an empty file left by a failed write is not
        // reused.
        return file.isFile() && file.length() > 0;
    }

    /** 从中间裁成正方形 */
    public Bitmap transform(Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        if (x == 0 && y == 0) {
            // An already square bitmap comes back as the same object, not a copy, so callers must
            // not recycle the source while still using the result.
            return source;
        }
        return Bitmap.createBitmap(source, x, y, size, size);
    }

    /** 保存到 download_Image 目录下, 文件名为 fileName */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dir = new File(ALBUM_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Always encodes JPEG at quality 80, whatever extension fileName has.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /** 单车标记出现 */
    public void growInto(Marker marker) {
        if (marker != null) {
            marker.setVisible(true);
        }
    }

    /** 按要求的宽高采样读取图片, 路径为空或读不出时返回 null */
    public static Bitmap decodeSampleBitmapFromFile(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions without allocating pixels; the second pass
        // decodes with the chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles while both halved sides still meet the request; for 4000x3000 with 1000x750
            // requested, the halves are 2000 and 1500, the factor goes 1, 2, 4 and stops, and the
            // image decodes at 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** 图片转成上传用的字符串 (JPEG 的 Base64), 图片为空时返回 null */
    public static String getPictureStr(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the string on one line with no line breaks, which suits a form field.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
