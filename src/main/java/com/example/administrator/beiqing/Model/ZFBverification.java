package com.example.administrator.beiqing.Model;

/**
 * /Altogether.action: 支付宝支付结果验证
 * {"data":{"status":"…"}}
 * status: success 支付成功
 */
public class ZFBverification extends CodeBean {
}
