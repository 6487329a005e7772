package com.example.administrator.beiqing.Model;

/**
 * /LogOff.action: 退出登录
 * {"data":{"status":"…"}}
 * status: success / error
 */
public class ExitAppBean extends CodeBean {
}
