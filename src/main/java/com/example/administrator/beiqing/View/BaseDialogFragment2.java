/*
 * Base for the app's dialog fragments: applies the CustomDialog style on creation and keeps the
 * host Activity, a type number and a result listener for subclasses to use.
 */
package com.example.administrator.beiqing.View;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.administrator.beiqing.R;

public abstract class BaseDialogFragment2 extends DialogFragment{
    protected Activity context;
    protected int type;
    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be applied before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        // Stays null until onCreate runs.
        context=getActivity();
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface OnItemClickListener {
        void onDialogResult(int requestCode, int resultCode, Object data);
    }
}
