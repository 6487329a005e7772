/*
 * Both fields are compile-time constants, so any class reading them gets the text copied in when
 * it is compiled.
 */
package com.example.administrator.beiqing.wxapi;

/**
 * 微信分享 (邀请好友) 的默认标题和文字; 分享的链接是邀请网址加上邀请码
 */
public class Defaultcontent {

    public static final String title = "邀请你一起骑单车";

    public static final String text = "注册时填写我的邀请码，一起绿色出行。";
}
