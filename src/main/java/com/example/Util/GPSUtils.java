/*
 * Checks whether the location service is on and opens the system settings when needed. It also
 * checks and requests the runtime permissions for location, storage, phone state and camera.
 * Requests go through requestPermissions with the request codes defined here, and the grant
 * results come back to the Activity, which can pass them to verifyPermissions. The instance
 * methods cast the stored context to Activity, so they must be given an Activity.
 */
package com.example.Util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**  判断手机是否打开定位  */
public class GPSUtils {
    private Context mcontext;
    /**
     * Request codes; onLocation sends Coarse_LocationGPS and onCamera sends CAMERA_permission, so
     * the Activity's result handler must match against these values.
     */
    public static final int  Fine_LocationGPS = 0X6F;
    public static final int  Coarse_LocationGPS = 0X7B;
    public static final int  WIFI_LocationGPS = 0X84;
    public static final int  PHONE_LocationGPS = 0X7C;
    public static final int  MOUNT_CUNCHU = 0X79;
    public static final int CAMERA_permission = 0X66;

    /**
     * Must be an Activity for onLocation, onCamera and findDeniedPermissions, which cast it; any
     * other Context throws ClassCastException.
     */
    public GPSUtils(Context context) {
    this.mcontext = context;
    }
    /**
     *  判断GPS 网络是否打开
     * @param context
     * @return
     */
    public final static boolean isOpen(final Context context){
        LocationManager locationManager= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean netWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True if either provider is enabled; for example, GPS off with network on still returns
        // true.
        return  gps||netWork;
    }

    /**
     * 打开 GPS  网络 设置
     * @param mContext
     */
    public static void openGPSSetting(final Context mContext){
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        }catch (ActivityNotFoundException ex){
            // If no screen handles the location settings action, the general settings screen is
            // opened instead; this second start is not caught.
            intent.setAction(Settings.ACTION_SETTINGS);
            mContext.startActivity(intent);
        }
    }

    public Boolean onLocation(){
        // Stays false below API 23, where permissions are granted at install, and also when all
        // four are already held; it becomes true only when a request was sent.
        Boolean requested = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int coarseLocation =  ContextCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_COARSE_LOCATION);
            int fineLocation = ContextCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_FINE_LOCATION);
            int writeStorage =  ContextCompat.checkSelfPermission(mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int phoneState = ContextCompat.checkSelfPermission(mcontext, Manifest.permission.READ_PHONE_STATE);

            // One denied permission is enough to trigger a request for all four.
            if(coarseLocation !=  PackageManager.PERMISSION_GRANTED||
                    fineLocation != PackageManager.PERMISSION_GRANTED||
                    writeStorage != PackageManager.PERMISSION_GRANTED||
                    phoneState != PackageManager.PERMISSION_GRANTED){
                requested = true;

                    // 一次请求全部: 同时只能有一个权限请求; MOUNT_UNMOUNT_FILESYSTEMS 只授予系统应用, 不检查也不请求
                    ActivityCompat.requestPermissions((Activity)mcontext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE},Coarse_LocationGPS);
            }



        }
        return requested;
    }

    public Boolean onCamera(){
        // Three outcomes: true when the permission is held or below API 23, and null when a
        // request has just been sent; callers must check for null before unboxing.
        Boolean cameraGranted = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int camera = ContextCompat.checkSelfPermission(mcontext, Manifest.permission.CAMERA);
            if (camera != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions((Activity) mcontext, new String[]{Manifest.permission.CAMERA},CAMERA_permission);
            }else
            cameraGranted = true;
        } else {
            cameraGranted = true;
        }
        return cameraGranted;
    }

    /**
     * Check application's permissions.
     *
     * @param permissions
     * @return
     */
    public List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(mcontext, perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(perm);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mcontext, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * Check permissions' results if all grant.
     *
     * @param grantResults
     * @return
     */
    public boolean verifyPermissions(int[] grantResults) {
        // Stops at the first result that was not granted; an empty array returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


}
