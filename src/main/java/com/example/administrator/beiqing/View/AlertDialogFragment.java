/*
 * Shows a two-button confirm dialog with a title, a message and optional button labels, and
 * reports the pressed button to callbacks. Callers must set the text and listeners before the view
 * is built, because init copies the fields only once in onCreateView. On a click, onClick maps the
 * button to a choice and calls Confirm. It then calls OnConfirmListener with a code read from the
 * tag of the given TextView or Button, calls it again with code 5 whenever a listener is set, and
 * finally dismisses.
 */
package com.example.administrator.beiqing.View;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.beiqing.R;

public class AlertDialogFragment extends BaseDialogFragment2 implements View.OnClickListener {
    private TextView titleTv;
    private TextView introduceTv;
    private TextView cancleTv;
    private TextView trueTv;
    private Context context;
    private String titleStr;
    private String introduceStr;
    private String rightStr;
    private String leftStr;
    /**
     * Both setOnConfirmListener and setOnConfirmMapListener write this field, so the later call
     * replaces the listener set by the earlier one.
     */
    private OnConfirmListener onConfirmListener;
    private Confirm confirm;
    /**
     * Its tag selects the code passed to the listener. Once this is set, the tag must be non-null,
     * because onClick calls getTag().toString() on it.
     */
    private TextView mNumber;
    private Button mButton;
    private LinearLayout mLl_Number;
    /**
     * With this pairing the listener gets a code from the number's tag and then code 5.
     */
    public void setOnConfirmListener( OnConfirmListener onConfirmListener,TextView number){
        this.onConfirmListener=onConfirmListener;
        this.mNumber=number;
    }

    public void setOnConfirmList( Confirm confirm){
        this.confirm=confirm;
    }

    /**
     * With this pairing the listener gets code 4 when the button's tag is "4", and then code 5.
     */
    public void setOnConfirmMapListener(OnConfirmListener onConfirmListener,Button button){
        this.onConfirmListener=onConfirmListener;
        this.mButton=button;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature is requested here, before the view is created and set as the dialog's
        // content, because it cannot be requested after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view=inflater.inflate(R.layout.dialog_alert, container);
        init(view);
        return view;
    }
    /**
     * Takes effect only if called before onCreateView, since init copies these strings into the
     * views once.
     */
    public void setData(String titleStr,String introduceStr){
        this.titleStr=titleStr;
        this.introduceStr=introduceStr;
    }
    public void setConfirmData(String leftStr,String rightStr){
        this.leftStr=leftStr;
        this.rightStr=rightStr;
    }
    private void init(View view) {
        titleTv=(TextView)view.findViewById(R.id.title_tv);
        introduceTv=(TextView)view.findViewById(R.id.introduce_tv);
        cancleTv=(TextView)view.findViewById(R.id.cancle_tv);
        trueTv=(TextView)view.findViewById(R.id.true_tv);
        cancleTv.setOnClickListener(this);
        trueTv.setOnClickListener(this);
        // An empty or null title falls back to the default text; the message is set as given.
        if(!TextUtils.isEmpty(titleStr)){
            titleTv.setText(titleStr);
        }else{
            titleTv.setText("提示");
        }
        introduceTv.setText(introduceStr);
        // Blank labels keep the button text from the layout.
        if(!TextUtils.isEmpty(leftStr)){
            cancleTv.setText(leftStr);
        }
        if(!TextUtils.isEmpty(rightStr)){
            trueTv.setText(rightStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays -1 for any other view id, in which case every callback gets false for both sure
        // and cancel.
        int selectPosition=-1;
        switch (v.getId()){
            case R.id.cancle_tv:
                selectPosition=0;
                break;
            case R.id.true_tv:
                selectPosition=1;
                break;
        }
        // Both methods are called on every click: pressing the true button gives Confirm(true)
        // then Cancel(false).
        if (confirm!=null){
            confirm.Confirm(selectPosition==1);
            confirm.Cancel(selectPosition==0);
        }
        // Tags "1", "2", "3", "6" and "8" each send that same number as the code; any other tag
        // sends no numbered call here.
        if (mNumber!=null){
            if (mNumber.getTag().toString().equals("1")){
                if (onConfirmListener!=null){
                    onConfirmListener.onConfirm(selectPosition==1,1);
                    onConfirmListener.onCancel(selectPosition==0, 1);
                }
            }

            if (mNumber.getTag().toString().equals("2")){
                if (onConfirmListener!=null){
                    onConfirmListener.onConfirm(selectPosition==1,2);
                    onConfirmListener.onCancel(selectPosition==0, 2);
                }
            }

            if (mNumber.getTag().toString().equals("3")){
                if (onConfirmListener!=null){
                    onConfirmListener.onConfirm(selectPosition==1,3);
                    onConfirmListener.onCancel(selectPosition==0, 3);
                }
            }

            if (mNumber.getTag().toString().equals("6")){
                if (onConfirmListener!=null){
                    onConfirmListener.onConfirm(selectPosition==1,6);
                    onConfirmListener.onCancel(selectPosition==0, 6);
                }
            }

            if (mNumber.getTag().toString().equals("8")){
                if (onConfirmListener!=null){
                    onConfirmListener.onConfirm(selectPosition==1,8);
                    onConfirmListener.onCancel(selectPosition==0, 8);
                }
            }
        }

        // For example, tag "4" with the cancel button pressed gives onConfirm(false, 4) and
        // onCancel(true, 4).
        if (mButton!=null){
            if (mButton.getTag().toString().equals("4")){
                if (onConfirmListener!=null){
                    onConfirmListener.onConfirm(selectPosition==1,4);
                    onConfirmListener.onCancel(selectPosition==0, 4);
                }
            }
        }

        // Runs after any numbered call, so with tag "2" one click reaches the listener with code 2
        // and then code 5.
        if(onConfirmListener!=null){
            onConfirmListener.onConfirm(selectPosition==1, 5);
            onConfirmListener.onCancel(selectPosition==0,5);
        }
        // Every click closes the dialog, whichever callbacks ran.
        dismiss();
    }

    /**
     * 自定义弹框的监听事件
     */
    public interface OnConfirmListener{
        void onConfirm(boolean sure, int number);
        void onCancel(boolean cancel, int number);
    }

    /**
     * Callback without a code, set through setOnConfirmList and called before OnConfirmListener.
     */
    public interface Confirm{
        void Confirm(boolean sure);
        void Cancel(boolean cancel);
    }
}
