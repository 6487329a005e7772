package com.example.administrator.beiqing.Model;

/**
 * /getUrlAddress.action: 分享网址, 后接邀请码
 * {"data":{"url":"…"}}
 */
public class YaoBean extends WebViewBean {
}
