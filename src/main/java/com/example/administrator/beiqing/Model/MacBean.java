package com.example.administrator.beiqing.Model;

/**
 * /SSO.action: 单点登录检查
 * {"data":{"status":"…"}}
 * status: 1 本机登录, 0 账号在异地登录
 */
public class MacBean extends CodeBean {
}
