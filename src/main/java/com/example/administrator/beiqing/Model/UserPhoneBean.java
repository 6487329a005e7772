package com.example.administrator.beiqing.Model;

/**
 * /getAvatar.action: 头像地址
 * {"data":{"url":"…"}}
 */
public class UserPhoneBean extends WebViewBean {
}
