/*
 * Callback for an item click, giving the view and its position.
 */
package com.example.administrator.beiqing.Listener;

import android.view.View;

/**
 * 定义item点击事件
 */

public interface MyItemClickListener {
    void onItemClick(View view, int position);
}
