/*
 * Requests bike data over HTTP, either once through OkhttpManager's form post with a callback, or
 * repeatedly on a Timer thread with HttpUtil's post. Call init first, because a null response in
 * getBikeData shows a toast using that Context. getBeingBikeData schedules a task that posts right
 * away and then every 10 seconds. After each post that does not throw, the task sends message 0 to
 * the handler, which only prints a line.
 */
package com.example.administrator.beiqing.BikeGPS;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.Util.HttpUtil;
import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通过HTTP获取单车的GPS数据等
 */

public class BikeHttpGetData {

    /**
     * Created along with the object; its single background thread runs every task scheduled by
     * getBeingBikeData.
     */
    private Timer timer =new Timer();
    private TimerTask timerTask;
    private Context mcontext;

    public BikeHttpGetData(){

    }

    /**
     * Built with no Looper argument, so it is tied to the thread that creates this object, and
     * messages from the timer thread are handled there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0) {
                System.out.println("handle!");
            }
        }
    };

    public void init(Context context){
        this.mcontext = context;
    }

    /**
     * 获取一次单车数据
     */
    public void getBikeData(){
        String url = "";
        HashMap<String,String> map = new HashMap<String,String>();
        //发送memberID和bikeNo字串
        map.put("memberID","");
        map.put("bikeNo","");
        OkhttpManager.getInstance().sendComplexForm(url, map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                // Only a null result is acted on; any other response is ignored.
                if(result == null){
                    ToastUtil.show(mcontext,"网络异常!!");
                }
            }
        });
    }

    /**
     * 每10秒请求一次单车数据，借助handler传递消息
     */

    public void getBeingBikeData(){
        timerTask = new TimerTask() {
            @Override
            public void run() {

            String url = "";
            HashMap<String,String> map = new HashMap<String,String>();
            //发送memberID和bikeNo字串
            map.put("memberID","");
            map.put("bikeNo","");
            try {
                // If the post throws, the message is skipped and the trace printed, and the timer
                // still runs the next period.
                HttpUtil.postRequest(url,map);
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }catch(Exception e){
                e.printStackTrace();
            }

            }
        };
        // Delay 0 and period 10000 ms give runs at 0, 10, 20 seconds and so on.
        timer.schedule(timerTask,0,10000);
    }
}
