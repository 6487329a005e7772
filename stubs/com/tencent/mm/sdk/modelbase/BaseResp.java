// Stand-in for the WeChat SDK's BaseResp: the answer the WeChat app gives back to the app's entry activity.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;

    /** 5 = a pay answer. */
    public abstract int getType();
}
