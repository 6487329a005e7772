/*
 * Dialog with an edit field for a friend's invitation code and cancel and confirm buttons. The
 * field is prefilled with the name passed to setOnConfirmListener. Cancel restores the starting
 * text and closes the dialog. Confirm closes it only when the field is not empty, and otherwise
 * shows a toast. After either button, the listener gets onConfirm with the field text and then
 * onCancel, even when confirm left the dialog open.
 */
package com.example.administrator.beiqing.View;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.R;

/**
 * 填写好友邀请码的弹框
 */

public class AlertDialogFridents extends BaseDialogFragment2 implements View.OnClickListener{
    private TextView cancleTv;
    private TextView trueTv;
    private Context context;
    private OnConfirmListener onConfirmListener;
    private EditText mEditText;
    private String mName;
    private String name;


    /**
     * Must be called before the view is built, since init reads the name; the context is used for
     * the empty-field toast.
     */
    public void setOnConfirmListener(Context context, OnConfirmListener onConfirmListener, String name){
        this.context=context;
        this.onConfirmListener=onConfirmListener;
        this.mName=name;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view=inflater.inflate(R.layout.dialog_friend, container);
        init(view);
        return view;
    }

    private void init(View view) {
        mEditText = (EditText)view.findViewById(R.id.friend_num);
        mEditText.setText(mName);
        // Keeps the starting text so that cancel can put it back into the field.
        name=mName;
        cancleTv=(TextView)view.findViewById(R.id.cancle_tv);
        trueTv=(TextView)view.findViewById(R.id.true_tv);
        cancleTv.setOnClickListener(this);
        trueTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int selectPosition=-1;
        switch (v.getId()){
            case R.id.cancle_tv:
                selectPosition=0;
                if (mName!=mEditText.getText().toString()){
                    mEditText.setText(name);
                }
                dismiss();
                break;
            case R.id.true_tv:
                selectPosition=1;
                // An empty field keeps the dialog open and shows a toast instead of dismissing.
                if (TextUtils.isEmpty(mEditText.getText().toString())){
                    ToastUtil.show(context,"邀请码不能为空！");
                }else {
                    dismiss();
                }
                break;
        }

        // Runs for both buttons, so confirming an empty field still reports onConfirm(true, "")
        // while the dialog stays open.
        if(onConfirmListener!=null){
            onConfirmListener.onConfirm(selectPosition==1,mEditText.getText().toString());
            onConfirmListener.onCancel(selectPosition==0);
        }
    }

    /**
     * 自定义弹框的监听事件
     */
    public interface OnConfirmListener{
        void onConfirm(boolean sure,String name);
        void onCancel(boolean cancel);
    }
}
