/*
 * Shows a modal loading box. The constructor builds a vertical, centered layout with the
 * frame-animation image above a white message on a translucent black background. show and dismiss
 * start and stop the animation around the window's own show and dismiss. Touching outside the box
 * does not close it.
 */
package com.example.administrator.beiqing.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.beiqing.R;

/**
 * 加载中对话框: 上面是帧动画 (animation-list), 下面是提示文字, 例如 "路线规划中......"
 */
public class CustomProgerssDialog extends Dialog {

    private ImageView mImageView;

    public CustomProgerssDialog(Context context, String msg, int frameAnimRes) {
        super(context, R.style.Progress_Dialog);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp converted to pixels and rounded; half of it separates the image from the message.
        int padding = (int) (20 * density + 0.5f);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);

        mImageView = new ImageView(context);
        mImageView.setImageResource(frameAnimRes);
        layout.addView(mImageView);

        TextView message = new TextView(context);
        message.setText(msg);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, padding / 2, 0, 0);
        layout.addView(message);

        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // 对话框显示后再开始帧动画
        Drawable drawable = mImageView.getDrawable();
        // Only an animation-list resource yields an AnimationDrawable; a plain image resource is
        // shown still and nothing is started.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public void dismiss() {
        // The frames are stopped before the window goes away, so they do not keep running while
        // detached.
        Drawable drawable = mImageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        super.dismiss();
    }
}
