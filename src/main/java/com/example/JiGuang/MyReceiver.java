/*
 * Receives push broadcasts, handles only custom messages, and re-broadcasts their text and extras
 * to MainActivity while it reports itself in the foreground. Other push actions and intents
 * without a bundle are ignored.
 */
package com.example.JiGuang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.administrator.beiqing.MainActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送自定义消息接收器：
 * 主界面在前台时，把消息和附加字段转发给 MainActivity 的 MessageReceiver
 */
public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && bundle != null) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);
        }
    }

    // 发送消息到 MainActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        // MainActivity.isForeground is a static flag read here with no queue behind it, so
        // messages that arrive while it is false are dropped.
        if (MainActivity.isForeground) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            // Setting the package limits the re-broadcast to receivers inside this app.
            msgIntent.setPackage(context.getPackageName());
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, message);
            // KEY_EXTRAS is added only when the extras are non-blank, so the receiving side must
            // cope with it being absent.
            if (!ExampleUtil.isEmpty(extras)) {
                msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
            }
            context.sendBroadcast(msgIntent);
        }
    }
}
