/*
 * Runs a countdown on the main looper. startTime parses an mm:ss string into seconds, show writes
 * the remaining time and schedules mTick one second later, and mTick decrements and calls show
 * again until zero. At zero, finish stops the loop, shows a timeout toast, calls DialogUtil to
 * collapse the panel and asks MapUtil to search again. mRunning and removeCallbacks together let
 * closeThend or a restart stop any pending tick.
 */
package com.example.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 预约单车的倒计时 (200 秒): 每秒在主线程刷新剩余时间, 到 0 时结束预约,
 * 收起预约面板并重新显示附近的单车
 */
public class TimeUtil {
    private static final String TAG = "TimeUtil";

    private Context mContext;
    private LinearLayout markerInter;
    private String mCity;
    private MapUtil mapUtil;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTextView;
    private int mRemaining;
    private boolean mRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after stopping does nothing, so it neither decrements nor
            // reschedules.
            if (!mRunning) {
                return;
            }
            mRemaining--;
            show();
        }
    };

    public TimeUtil(Context context, LinearLayout markerInter, String city, MapUtil mapUtil) {
        this.mContext = context;
        this.markerInter = markerInter;
        this.mCity = city;
        this.mapUtil = mapUtil;
    }

    /**
     * 开始倒计时
     *
     * @param textView 显示剩余时间的控件
     * @param start    开始时间, secToTime 的格式 (mm:ss)
     */
    public void startTime(TextView textView, String start) {
        // Removing any pending tick first keeps a restart from running two chains of ticks at
        // double speed.
        mHandler.removeCallbacks(mTick);
        mTextView = textView;
        // An unparsable start gives 0, so show ends the countdown at once.
        mRemaining = timeToSec(start);
        mRunning = true;
        show();
    }

    /** 显示剩余时间 (负数按 0); 到 0 时结束, 否则一秒后再走一步 */
    private void show() {
        mTextView.setText(secToTime(mRemaining));
        // Reached at the end; for example, a start of "03:20" gives 200 seconds, and finish runs
        // after 200 ticks.
        if (mRemaining <= 0) {
            finish();
        } else {
            mHandler.postDelayed(mTick, 1000);
        }
    }

    /** 倒计时完毕: 预约结束 */
    private void finish() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
        Log.e(TAG, "预约结束 " + mCity);
        ToastUtil.show(mContext, "预约已超时");
        DialogUtil.getInstance(mContext).collapse(mContext, markerInter);
        if (mapUtil != null) {
            mapUtil.rimSearch();
        }
    }

    /** 停止倒计时 (取消预约时调用) */
    public void closeThend(int code) {
        // code is only written to the log.
        Log.e(TAG, "closeThend " + code);
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /** 秒数转成 mm:ss, 例如 200 -> "03:20"; 负数按 0 */
    public static String secToTime(int time) {
        if (time < 0) {
            time = 0;
        }
        int minute = time / 60;
        int second = time % 60;
        return unitFormat(minute) + ":" + unitFormat(second);
    }

    private static String unitFormat(int i) {
        if (i < 10) {
            return "0" + i;
        }
        return String.valueOf(i);
    }

    /** secToTime 的反过程: "mm:ss" -> 秒数, 无法解析时为 0 */
    private static int timeToSec(String time) {
        if (time == null) {
            return 0;
        }
        int sec = 0;
        try {
            for (String part : time.trim().split(":")) {
                // Each part shifts the total by 60, so "03:20" gives 3*60+20 = 200, and a
                // three-part "1:02:03" gives 3723.
                sec = sec * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return sec;
    }
}
