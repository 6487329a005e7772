/*
 * Extends ScrollView so that every scroll change is forwarded to an optional scroll listener, and
 * a bottom listener is told once each time the view scrolls onto its bottom edge. Both listeners
 * are optional and can be swapped at any time.
 */
package com.example.administrator.beiqing.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能监听滚动的ScrollView: 滚动时回调onScrollChanged, 滚到底部时回调onBottom
 */
public class MyScrollView extends ScrollView {

    public interface BottomListener {
        void onBottom();
    }

    public interface onScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private BottomListener mBottomListener;
    private onScrollListener mScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBottomListener(BottomListener listener) {
        mBottomListener = listener;
    }

    public void setScrollListener(onScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        if (mBottomListener != null && getChildCount() > 0) {
            // 内容的底部 = 子view的高度, 刚滚到底部时回调一次
            int bottom = getChildAt(0).getMeasuredHeight() - getHeight();
            // Edge-triggered: with bottom at 1200, a move from 1150 to 1200 fires, but a move from
            // 1200 to 1200 or back up does not, so resting at the bottom gives a single call.
            if (t >= bottom && oldt < bottom) {
                mBottomListener.onBottom();
            }
        }
    }
}
