/*
 * Builds a dropdown list in a PopupWindow. The constructor wraps an empty LinearLayout in a
 * ScrollView inside the window, addPopuItem appends one TextView per PopuItem, and show drops the
 * window below an anchor view. A click on an item reports its position and action id to the click
 * listener, then dismisses the window unless the item is sticky. Every dismissal, however it is
 * caused, reaches the dismiss listener. Listeners can be set at any time, because they are read
 * only when the event happens.
 */
package com.example.administrator.beiqing.Popujar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在某个view下面弹出的列表 (PopupWindow), 每一项是一个PopuItem
 */
public class PopuJar {

    public interface OnPopuItemClickListener {
        void onItemClick(PopuJar source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private Context mContext;
    private PopupWindow mWindow;
    private LinearLayout mItemLayout;
    private List<PopuItem> mItems = new ArrayList<>();
    private OnPopuItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;

    /**
     * @param orientation 列表的方向, LinearLayout.VERTICAL (1) 或 LinearLayout.HORIZONTAL (0)
     */
    public PopuJar(Context context, int orientation) {
        mContext = context;
        mItemLayout = new LinearLayout(context);
        // Any value other than HORIZONTAL gives a vertical list, so an out-of-range orientation
        // never reaches setOrientation.
        mItemLayout.setOrientation(orientation == LinearLayout.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(mItemLayout);

        // The last argument makes the window focusable, so it takes key events and the back key
        // closes it.
        mWindow = new PopupWindow(scrollView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mWindow.setOutsideTouchable(true);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }

    public void addPopuItem(final PopuItem item) {
        mItems.add(item);
        // The position is fixed when the item is added: the first item gets 0, the second 1,
        // matching the index that getPopuItem uses.
        final int pos = mItems.size() - 1;
        // 12 dp converted to pixels and rounded: at density 2.0 this is 24.5, which the cast turns
        // into 24.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        TextView itemView = new TextView(mContext);
        itemView.setText(item.getTitle());
        itemView.setTextColor(Color.BLACK);
        itemView.setPadding(padding, padding, padding, padding);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(PopuJar.this, pos, item.getActionId());
                }
                if (!item.isSticky()) {
                    mWindow.dismiss();
                }
            }
        });
        mItemLayout.addView(itemView);
    }

    public PopuItem getPopuItem(int pos) {
        return mItems.get(pos);
    }

    public void setOnPopuItemClickListener(OnPopuItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void show(View anchor) {
        // The window takes the anchor's width when the anchor has been laid out; otherwise it
        // sizes to its content.
        mWindow.setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.showAsDropDown(anchor);
    }
}
