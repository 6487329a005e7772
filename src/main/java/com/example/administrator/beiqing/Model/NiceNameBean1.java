package com.example.administrator.beiqing.Model;

/**
 * /updateInvitationCode.action: 修改邀请码
 * {"data":{"status":"…"}}
 * status: success 修改成功
 */
public class NiceNameBean1 extends CodeBean {
}
