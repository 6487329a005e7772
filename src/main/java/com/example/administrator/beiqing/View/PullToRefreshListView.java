/*
 * Adds pull-to-refresh and load-more to ListView using a hidden header row and a footer row. Touch
 * events drive a small state machine that slides the header into view by changing its top padding.
 * The scroll callback watches for the last data row and starts a load there. A refresh and a load
 * block each other until the caller ends them with onRefreshComplete(true), which resets the
 * state, the header and the footer together.
 */
package com.example.administrator.beiqing.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新, 上拉加载更多的ListView.
 * 总有一个头部 (下拉时显示) 和一个尾部 (加载更多时显示), 所以数据的第一项在position 1.
 * 在顶部往下拉超过头部的高度后松手 -> onRefresh (setOnRefreshListener的第二个参数为true时才能下拉);
 * 滚动到最后一项 -> onLoadMore. 刷新或加载结束后调用onRefreshComplete.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Header states. Only REFRESHING outlasts the end of a touch, and it lasts until
     * onRefreshComplete.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    // 手指移动距离和头部露出距离的比例
    private static final int RATIO = 2;

    private LinearLayout mHeaderView;
    private TextView mHeaderText;
    /**
     * 50 dp in pixels. It is also the footer height and the pull distance that arms a refresh.
     */
    private int mHeaderHeight;
    private TextView mFooterText;

    private OnRefreshListener mRefreshListener;
    private boolean mRefreshEnable;
    private int mState = DONE;
    private boolean mIsRecord;
    /**
     * True once this gesture has started moving the header; it decides whether ListView still sees
     * the end of the gesture.
     */
    private boolean mIsPulling;
    private float mStartY;
    private boolean mIsLoading;
    /**
     * Whether the previous onScroll was already at the end, so load-more fires only on arriving
     * there, not on every scroll while there.
     */
    private boolean mLastAtEnd;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);

        mHeaderView = new LinearLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setText("下拉刷新");
        mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // A negative top padding equal to the header height hides the header above the list;
        // pulling moves the padding toward zero.
        mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
        addHeaderView(mHeaderView, null, false);

        LinearLayout footerView = new LinearLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setText("正在加载...");
        mFooterText.setVisibility(View.GONE);
        footerView.addView(mFooterText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // The footer row always stays in the list and only its text is hidden, so onScroll's item
        // count does not change when loading starts or ends.
        addFooterView(footerView, null, false);

        setOnScrollListener(this);
    }

    /**
     * @param refreshEnable 是否可以下拉刷新 (上拉加载更多总是可以)
     */
    public void setOnRefreshListener(OnRefreshListener listener, boolean refreshEnable) {
        mRefreshListener = listener;
        mRefreshEnable = refreshEnable;
    }

    /**
     * 结束下拉刷新和加载更多的状态, 收起头部和尾部
     */
    public void onRefreshComplete(boolean complete) {
        // A false argument leaves every state as it is, so an ongoing refresh or load keeps
        // blocking new ones.
        if (!complete) {
            return;
        }
        mState = DONE;
        mIsRecord = false;
        mIsPulling = false;
        mHeaderText.setText("下拉刷新");
        mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
        mIsLoading = false;
        mFooterText.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 列表已经往下滚动过 (头部不在屏幕上), 并且刚滚到最后一项数据 (尾部之前的一项) 时加载更多
        boolean atEnd = firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        // Example: a header, 10 data rows and a footer make 12 items; a first visible item of 5
        // with 6 visible gives 11 >= 11, so the end is reached. No load starts while one is
        // running or while a refresh is in progress.
        if (atEnd && !mLastAtEnd && !mIsLoading && mState != REFRESHING && mRefreshListener != null) {
            mIsLoading = true;
            mFooterText.setVisibility(View.VISIBLE);
            mRefreshListener.onLoadMore();
        }
        mLastAtEnd = atEnd;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a load runs, or when pulling is disabled or no listener is set, touches go
        // straight to ListView.
        if (!mRefreshEnable || mRefreshListener == null || mIsLoading) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getFirstVisiblePosition() == 0) {
                    mIsRecord = true;
                    mStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a drag that began further down the list and scrolled it back to the top.
                if (!mIsRecord && getFirstVisiblePosition() == 0) {
                    mIsRecord = true;
                    mStartY = ev.getY();
                }
                if (mIsRecord && mState != REFRESHING) {
                    // The header moves half the finger distance. With a 100 px header (50 dp at
                    // density 2), a 200 px drag gives pull 100 and arms RELEASE_TO_REFRESH.
                    int pull = (int) ((ev.getY() - mStartY) / RATIO);
                    if (pull > 0) {
                        if (!mIsPulling) {
                            // 开始下拉: 取消ListView自己对这次触摸的处理 (点击, 长按)
                            mIsPulling = true;
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        mHeaderView.setPadding(0, pull - mHeaderHeight, 0, 0);
                        if (pull >= mHeaderHeight) {
                            mState = RELEASE_TO_REFRESH;
                            mHeaderText.setText("松开刷新");
                        } else {
                            mState = PULL_TO_REFRESH;
                            mHeaderText.setText("下拉刷新");
                        }
                        // The move is consumed so ListView does not scroll the list while the
                        // header is being pulled.
                        return true;
                    } else if (mState != DONE) {
                        mState = DONE;
                        mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsRecord = false;
                boolean pulled = mIsPulling;
                mIsPulling = false;
                // Releasing past the threshold keeps the header fully shown (padding 0) until
                // onRefreshComplete; releasing short of it hides the header without a refresh.
                if (mState == RELEASE_TO_REFRESH) {
                    mState = REFRESHING;
                    mHeaderText.setText("正在刷新...");
                    mHeaderView.setPadding(0, 0, 0, 0);
                    mRefreshListener.onRefresh();
                } else if (mState == PULL_TO_REFRESH) {
                    mState = DONE;
                    mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
                }
                // ListView already got a cancel when the pull began, so the end of a pulling
                // gesture is kept from it.
                if (pulled) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
