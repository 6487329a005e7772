// Stand-in for the WeChat SDK's IWXAPI: the app's handle on the WeChat app (billing), which can't be had here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Sends a request to the WeChat app; its answer comes back by starting the app's entry activity. */
    boolean sendReq(BaseReq req);

    /** Reads an answer out of the intent that started the entry activity and hands it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
