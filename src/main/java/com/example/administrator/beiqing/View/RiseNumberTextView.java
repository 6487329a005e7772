/*
 * Counts a TextView up from zero to a target. withNumber picks an int or a float target and its
 * display format, setDuration sets the length, and start runs a ValueAnimator whose updates
 * rewrite the text. The setters return the view so calls can be chained before start. Each start
 * replaces any animation still running, and the setOnEnd callback runs once the count lands on the
 * target.
 */
package com.example.administrator.beiqing.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字从0增长到目标值的TextView (withNumber设置目标值, start开始动画)
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    public interface EndListener {
        void onEndFinish();
    }

    private static final int TYPE_INT = 1;
    private static final int TYPE_FLOAT = 2;

    private float number;
    private int intNumber;
    /**
     * The last withNumber call decides the type; the other target field keeps its old value but is
     * ignored.
     */
    private int numberType = TYPE_INT;
    private long duration = 1000;
    private EndListener mEndListener;
    private ValueAnimator mAnimator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.intNumber = number;
        this.numberType = TYPE_INT;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        this.numberType = TYPE_FLOAT;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        mEndListener = callback;
    }

    @Override
    public void start() {
        // 动画只能在有Looper的线程运行, 网络回调里调用时转到主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posts a fresh start call to the main thread; the target and duration are read when
            // that call runs, not now.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
            return;
        }
        // Listeners are removed before cancel because cancelling also ends the animator, which
        // would otherwise set the old target text and fire the end callback.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
        // Computed once: an int target of 42 gives 42, and a float target of 12.5 gives 12.50.
        final String end = numberType == TYPE_INT ? String.valueOf(intNumber) : format(number);
        if (numberType == TYPE_INT) {
            mAnimator = ValueAnimator.ofInt(0, intNumber);
        } else {
            mAnimator = ValueAnimator.ofFloat(0, number);
        }
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                // Int frames print as whole numbers; float frames always print with two decimals.
                setText(value instanceof Integer ? String.valueOf(value) : format((Float) value));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 结束时显示准确的目标值
                setText(end);
                if (mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        mAnimator.start();
    }

    private static String format(float value) {
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.2f", value);
    }
}
