/*
 * Composite title bar that inflates title_item, shows a title read from the toolbar styleable, and
 * routes back-icon clicks to the hosting activity's onBackPressed. The one-argument constructor
 * skips the attributes, so its title stays null.
 */
package com.example.administrator.beiqing.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.beiqing.R;

public class TitleBar extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTitle;
    private String title;
    private ImageView mBack;

    public TitleBar(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Runs before initView so the title is read before it is set on the TextView.
        initTypedArray(attrs);
        initView();
    }

    public void initView() {
        // Inflated with a null root, so its XML layout params are dropped; addView supplies
        // MATCH_PARENT by WRAP_CONTENT instead.
        RelativeLayout title = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.title_item, null);
        mTitle = (TextView) title.findViewById(R.id.tv_toolbar);
        mBack = (ImageView) title.findViewById(R.id.back_img);
        mBack.setOnClickListener(this);
        mTitle.setText(this.title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(title, layoutParams);
    }

    private void initTypedArray(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.toolbar);
        title = typedArray.getString(0);
        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                ((Activity) mContext).onBackPressed();
                break;
        }
    }
}
