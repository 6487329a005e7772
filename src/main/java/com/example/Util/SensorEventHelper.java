/*
 * Rotates a map marker to follow the phone's heading from the orientation sensor. Listening is
 * controlled only by the register and unregister calls, and the marker can be swapped or cleared
 * at any time. Each reading is normalised to 0–360, throttled by time and ignored if the angle
 * moved too little.
 */
package com.example.Util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

/**
 * 方向传感器: 按手机朝向旋转定位图标
 */
public class SensorEventHelper implements SensorEventListener {
    /** 两次旋转之间至少间隔的时间 (毫秒) */
    private static final long TIME_SENSOR = 100;
    /** 角度变化小于这个值时不旋转 */
    private static final float MIN_ANGLE_CHANGE = 3.0f;

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private long lastTime = 0;
    private float mAngle;
    private Marker mMarker;

    public SensorEventHelper(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            // A device without this sensor leaves mSensor null, and registering then does nothing.
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
    }

    public void registerSensorListener() {
        if (mSensorManager != null && mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        if (mSensorManager != null && mSensor != null) {
            mSensorManager.unregisterListener(this, mSensor);
        }
    }

    /** 要旋转的定位图标, null 表示不再旋转 */
    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ORIENTATION) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastTime < TIME_SENSOR) {
            return;
        }
        float angle = event.values[0] % 360;
        // Java's % keeps the sign, so a reading of -10 becomes 350 here.
        if (angle < 0) {
            angle += 360;
        }
        float diff = Math.abs(angle - mAngle);
        // Compares the shorter way round the circle: from 2 to 358 the raw difference is 356, but
        // the real change is 4, which passes the 3-degree threshold.
        if (Math.min(diff, 360 - diff) < MIN_ANGLE_CHANGE) {
            return;
        }
        // lastTime is updated only when a rotation is applied, so skipped small changes do not
        // push the next allowed update back.
        lastTime = now;
        mAngle = angle;
        if (mMarker != null) {
            // 方向传感器的角度按顺时针增加, 图标反向旋转同样的角度
            mMarker.setRotateAngle(360 - mAngle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
