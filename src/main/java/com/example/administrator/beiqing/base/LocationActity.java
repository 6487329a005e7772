/*
 * Adds location tracking, keyboard dismissal and a check for a login from another device to
 * BaseActivity. bindData starts a continuous AMap location client. Its listener stores
 * coordinates, city and address in fields and passes them to the empty invokeMethod and invokeCity
 * hooks. isMac runs on every resume through BaseActivity and posts the stored member ID and mark
 * to the server. Status "1" reaches the misMac hook; status "0" opens a dialog whose Confirm or
 * Cancel clears the saved login and returns to MainActivity.
 */
package com.example.administrator.beiqing.base;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.Util.GPSUtils;
import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.Model.MacBean;
import com.example.administrator.beiqing.View.AlertDialogFragment;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

public class LocationActity extends BaseActivity implements AlertDialogFragment.Confirm {
    public AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption;
    protected double latitude;
    protected double longitude;
    protected String City;
    protected String Adderss;
    private AlertDialogFragment mAlertDialogFragment;

    @Override
    public void bindData() {
        // locationOption starts empty and is read only by startLocation through resetOption; the
        // running client is configured from getDefaultOption instead.
        locationOption = new AMapLocationClientOption();
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationOption(getDefaultOption());
        locationClient.setLocationListener(locationListener);
        // Location is requested before the GPS check, so GPS being off does not stop it; the user
        // only gets a toast and the GPS settings screen.
        locationClient.startLocation();
        if (!GPSUtils.isOpen(this)) {
            Toast.makeText(this, "请打开gps定位", Toast.LENGTH_SHORT).show();
            GPSUtils.openGPSSetting(this);
        }
    }

    /**
     * Hook for subclasses, called with each successful fix; empty here.
     */
    protected void invokeMethod(double latitude, double longitude) {

    }

    protected void invokeCity(String City, String Adderss) {

    }

    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            // Error code 0 means a valid fix. Any other code is only logged and leaves the
            // previous latitude, longitude, City and Adderss in place.
            if (null != loc) {
                if (loc.getErrorCode() == 0) {
                    //解析定位结果
                    latitude = loc.getLatitude();
                    longitude = loc.getLongitude();
                    City = loc.getCity();
                    Adderss = loc.getAddress();
                    invokeMethod(latitude, longitude);
                    invokeCity(City, Adderss);
                } else {
                    //定位失败
                    Log.e("LOCation", loc.getErrorCode() + "_____________________" + loc.getErrorInfo());

                }
            } else {
                Toast.makeText(LocationActity.this, "定位失败", Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Requests continuous high-accuracy updates every 2000 ms with GPS preferred and a 30000 ms
     * network timeout, plus reverse-geocoded addresses, which City and Adderss rely on.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式
        mOption.setGpsFirst(true);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        return mOption;
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // resetOption must run first so the 1000 ms interval and 10000 ms timeout are set on
        // locationOption before it is handed to the client.
        resetOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    // 重新设置定位参数
    private void resetOption() {
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        // 设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        // 设置发送定位请求的时间间隔
        try {
            // Each setter is wrapped on its own, so a Throwable from one is only printed and the
            // remaining settings still apply.
            locationOption.setInterval(1000);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 设置网络请求超时时间
        try {
            locationOption.setHttpTimeOut(10000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always goes on to super, so the tap still
        // reaches its target whether or not the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText counts; with no focus or another view type the keyboard is left
        // alone.
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are strict. An EditText at window position (100, 200) sized 300 by 80
            // spans 100 to 400 across and 200 to 280 down. A tap at (150, 250) keeps the keyboard,
            // while one at (100, 250) or (50, 250) hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A view not attached to a window has a null token, and the hide is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //判断账号是否异地登录
    @Override
    public void isMac() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(LocationActity.this, "memberID", ""));
        map.put("mark", SharedPreferencesUtils.getMacAddress(LocationActity.this));
        OkhttpManager.getInstance().sendComplexForm("http://www.ridehub.example/SSO.action", map,
                new OkhttpManager.Func1() {

                    @Override
                    public void onResponse(final String result) {
                        // A null result is treated as a network failure. Any other status, a body
                        // that fails to parse, or a missing data object is ignored without a
                        // message.
                        if (result == null) {
                            ToastUtil.show(LocationActity.this, "网络异常");
                        } else {
                            MacBean bean = null;
                            try {
                                bean = new Gson().fromJson(result, MacBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (bean!=null && bean.getData()!=null){
                                if (bean.getData().getStatus().equals("1")) {
                                    misMac(true);
                                } else if (bean.getData().getStatus().equals("0")) {
                                    showLoggedElsewhereDialog();
                                }
                            }

                        }
                    }
                });

    }

    private void showLoggedElsewhereDialog() {
        // The dialog is built and shown at most once per activity instance because the field is
        // never cleared, so later status "0" replies do nothing.
        if (mAlertDialogFragment == null) {
            mAlertDialogFragment = new AlertDialogFragment();
            mAlertDialogFragment.setOnConfirmList(this);
            mAlertDialogFragment.setData("提示", "账号在异地登录，下线!");
            mAlertDialogFragment.show(getFragmentManager(), "8");
        }

    }

    /**
     * Hook for subclasses, called with true when the server returns status "1"; empty here.
     */
    protected void misMac(Boolean result) {

    }

    /**
     * Confirm and Cancel both log out, but only when their flag is true. They clear user_status,
     * memberID and phone in preferences, open MainActivity and finish this activity.
     */
    @Override
    public void Confirm(boolean confirmed) {
        if (!confirmed) return;
        ToastUtil.show(LocationActity.this, "账号在异地登录，下线");
        SharedPreferencesUtils.saveString(LocationActity.this, "user_status", "");
        SharedPreferencesUtils.saveMemberID(LocationActity.this, "memberID", "");
        SharedPreferencesUtils.saveString(LocationActity.this, "phone", "");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void Cancel(boolean cancel) {
        if (!cancel) return;
        ToastUtil.show(LocationActity.this, "账号在异地登录，下线");
        SharedPreferencesUtils.saveString(LocationActity.this, "user_status", "");
        SharedPreferencesUtils.saveMemberID(LocationActity.this, "memberID", "");
        SharedPreferencesUtils.saveString(LocationActity.this, "phone", "");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only after bindData has run, hence the null check; onDestroy releases
        // it with the activity.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}
