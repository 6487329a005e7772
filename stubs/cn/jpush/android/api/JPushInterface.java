// Stand-in for the JPush SDK's JPushInterface: a push service that can't be had here. It keeps the alias it is
// given and answers setAliasAndTags at once with code 0 on the main thread; no message is ever pushed
// by a server: a custom message arrives as the ACTION_MESSAGE_RECEIVED broadcast (EXTRA_MESSAGE, EXTRA_EXTRA),
// which a test sends itself to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

    /** Action of the custom-message broadcast (the manifest's receiver filter uses this). */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Extra of that broadcast: the message text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** Extra of that broadcast: the message's extras as JSON text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";

    private static volatile String sAlias;
    private static volatile boolean sStopped;

    public static void init(Context context) {
        Log.d(TAG, "init: no push server here");
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    /** A null alias leaves the one set before unchanged. Answers code 0 on the main thread. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (alias != null) {
            sAlias = alias;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** Test hook: the last alias set with setAliasAndTags (null if none). */
    public static String getAlias() {
        return sAlias;
    }

    /** Test hook: whether stopPush was called after the last resumePush. */
    public static boolean isPushStopped(Context context) {
        return sStopped;
    }
}
