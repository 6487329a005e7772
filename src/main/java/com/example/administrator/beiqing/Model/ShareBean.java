package com.example.administrator.beiqing.Model;

/**
 * /InvitationCode.action: 提交邀请码 / 分享得分
 * {"data":{"status":"…"}}
 * status: success
 */
public class ShareBean extends CodeBean {
}
