// Stand-in for the Umeng share SDK's WXCallbackActivity: the activity the WeChat app starts to answer a share or
// sign-in. No WeChat app is here, so there is never an answer to take: it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Umeng's class, this closes without handling the WeChat intent.
        finish();
    }
}
