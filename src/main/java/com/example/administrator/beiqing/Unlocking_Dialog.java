/*
 * Shows a full-screen progress dialog that counts to 100 over about two seconds and then sends the
 * open command for a bike. The caller must first call SaoLocking or ShouLocking, since
 * openUnlocking reads bikeNO, latLng and address and dereferences latLng. A worker thread started
 * in initData updates count and posts to handler, which repaints the bar and on the last step runs
 * openUnlocking. On a SUCCESS reply the bike number is saved, and then either the passed-in
 * layouts are shown or MainActivity is brought back.
 */
package com.example.administrator.beiqing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.example.Entity.LockEntity;
import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.HashMap;

public class Unlocking_Dialog extends ProgressDialog {
    private ProgressBar progressBar;
    private Context mContext;
    TextView IngUnlocking;
    /**
     * Written by the progress thread and read by handler when it repaints; it rises in steps of 5.
     */
    private int count;
    String bikeNO;
    String address;
    LatLng latLng;
    String deviceid;
    LinearLayout beingLayout;
    LinearLayout markerInter;
    String text;
    private LockEntity lockEntity;
    private Thread progressThread;

    public Unlocking_Dialog(Context context) {
        super(context, R.style.Progress_Dialog);
        mContext = context;
        this.setCanceledOnTouchOutside(true);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so the dialog window fills the screen both ways instead of
        // wrapping its content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.unlocking_view);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        IngUnlocking = (TextView)findViewById(R.id.IngUnlocking);
    }

    public void initData() {
        count=0 ;
        progressBar.setMax(100);
        progressBar.setProgress(0);

        progressThread = new Thread(new Runnable(){
            @Override
            public void run() {
                // Twenty steps of 100 ms each: i=0 sets count to 5 and shows 5%, and i=18 shows
                // 95%. At i=19 count becomes 100, but message 0 is sent instead, so openUnlocking
                // runs and the bar never paints 100%.
                for(int i = 0; i < 20; i++){
                    count = (i+1)*5;
                    SystemClock.sleep(100);
                    if (i == 19) {//到达最大值时
                        handler.sendEmptyMessage(0);
                        break;
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        });
        progressThread.start();
    }
    /**
     * Created with the constructing thread's Looper, so handleMessage runs there and may touch the
     * views; the worker thread only sends message codes.
     */
    private Handler handler = new Handler(){

        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    openUnlocking();
                    break;
                case 1:
                    progressBar.setProgress(count);
                    IngUnlocking.setText("正在开锁中..."+progressBar.getProgress()+"%");
                    break;
            }
        }
    };
    //    开锁
    private void openUnlocking() {
        progressThread.interrupt();
        HashMap<String, String> map = new HashMap<>();
        String CMD="open";
        map.put("memberID", SharedPreferencesUtils.getMemberID(mContext, "memberID",""));
        map.put("bikeNO", bikeNO);
        map.put("phone_lng", String.valueOf(latLng.longitude));
        map.put("phone_lat", String.valueOf(latLng.latitude));
        map.put("phone_address", address);
        map.put("cmd", CMD);
        Log.d("ss",SharedPreferencesUtils.getMemberID(mContext, "memberID",""));
        Log.d("longitude",String.valueOf( latLng.longitude));
        Log.d("latitude",String.valueOf(latLng.latitude));
        Log.d("adderss",address);
        Log.d("CMD",CMD);



        // The reply is handled in this callback, while closeDialog below dismisses the dialog at
        // once, so the toasts and navigation go through mContext rather than the dialog.
        OkhttpManager.getInstance().sendComplexForm("http://www.rideapp.example/reqOrderquery.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    lockEntity = new Gson().fromJson(result, LockEntity.class);
                    if (lockEntity != null && lockEntity.getData() != null) {
                        if (lockEntity.getData().getStatus().equals("SUCCESS")) {
                            ToastUtil.show(mContext, "开锁成功...");
                            SharedPreferencesUtils.saveString(mContext, "bikeNO", bikeNO);
                            if (markerInter == null) {//手动开锁: 回到首页显示骑行信息
                                SharedPreferencesUtils.saveString(mContext, "shou", "手动开锁");
                                mContext.startActivity(new Intent(mContext, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            } else {
                                markerInter.setVisibility(View.VISIBLE);
                                beingLayout.setVisibility(View.VISIBLE);
                            }


                        } else {
                            ToastUtil.show(mContext, "开锁失败...");

                        }
                    } else {
                        ToastUtil.show(mContext, "开锁失败...");

                    }

                } else {
                    ToastUtil.show(mContext, "请求超时，请重试...");
                }


            }
        });
        closeDialog();

    }
    public void closeDialog() {
        this.dismiss();
    }
    /**
     * Holds the last parsed reply and stays null until one arrives, so it can still be null after
     * the dialog has closed.
     */
    public LockEntity lockReturnObject() {
        return lockEntity;
    }

    /**
     * Use before showing the dialog when a successful unlock should reveal markerInter and
     * beingLayout. A null markerInter sends the success path to MainActivity instead, and with a
     * non-null markerInter, beingLayout must also be non-null.
     */
    public void SaoLocking(String bikeNo, LinearLayout markerInter, LinearLayout beingLayout, LatLng latLng, String address) {
        this.bikeNO = bikeNo;
        this.beingLayout = beingLayout;
        this.markerInter = markerInter;
        this.latLng = latLng;
        this.address = address ;


    }

    /**
     * Leaves markerInter unset, so on a fresh dialog a successful unlock saves the shou flag and
     * returns to MainActivity.
     */
    public void ShouLocking(String bikeNO, LatLng latLng, String address) {

        this.bikeNO = bikeNO;
        this.latLng = latLng;
        this.address = address ;
    }

}
