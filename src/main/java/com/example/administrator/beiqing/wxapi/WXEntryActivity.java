/*
 * Gets all of its callback handling from the imported WXCallbackActivity.
 */
package com.example.administrator.beiqing.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
