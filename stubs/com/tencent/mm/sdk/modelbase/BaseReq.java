// Stand-in for the WeChat SDK's BaseReq: a request the app hands to the WeChat app (here only PayReq).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
