package com.example.administrator.beiqing.Model;

/**
 * /ReplacePhone.action: 更换手机号
 * {"data":{"status":"…"}}
 * status: success, 0 验证码过期, 1 验证码不匹配, error 个人信息不正确
 */
public class ReplacePhoneNumberBean extends CodeBean {
}
