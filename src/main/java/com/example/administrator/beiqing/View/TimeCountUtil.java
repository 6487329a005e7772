/*
 * Counts down on a button: each tick disables it and shows the whole seconds left, and on finish
 * it restores the text, clickability and colour. The caller constructs it with the activity,
 * button and timings, then calls start().
 */
package com.example.administrator.beiqing.View;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.widget.Button;

import com.example.administrator.beiqing.R;

public class TimeCountUtil extends CountDownTimer {
    private Activity activity;
    private Button btn; //按钮
    /**
     * Static, so it is shared by all instances; onFinish sets it true, and this class never sets
     * it false.
     */
    public  static boolean startFlag = true;
    /**
     * @param activity          activity
     * @param btn               按钮
     * @param millisInFuture    倒计时时间 毫秒数格式（xxxx,xxxx）
     * @param countDownInterval 递减时间 毫秒数格式（1000）
     */
    public TimeCountUtil(Activity activity, Button btn, long millisInFuture, long
            countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.btn = btn;
    }

    /**
     * 参数 millisUntilFinished 总时间减去已经消耗了的时间
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        btn.setTextColor(Color.DKGRAY);
        // Integer division drops the fraction; for example 59,500ms left shows 59.
        btn.setText(millisUntilFinished / 1000
                + "秒");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onFinish() {
        btn.setText("重新发送");
        btn.setClickable(true);
        btn.setTextColor(activity.getResources().getColor(R.color.result_view));
        startFlag = true;
    }
}
