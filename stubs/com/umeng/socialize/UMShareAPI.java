// Stand-in for the Umeng share SDK's UMShareAPI: it would take the platform app's answer from onActivityResult;
// no platform app is here, so there is never an answer to take.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
