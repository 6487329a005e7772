/*
 * Wraps the invitation-code reply; the code is read through getData().getInvitationCode(), a
 * two-level path matching the JSON nesting.
 */
package com.example.administrator.beiqing.Model;

/**
 * /findInvitationCode.action: 邀请码
 * {"data":{"invitationCode":"…"}}
 */
public class NiceNameBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String invitationCode;

        public String getInvitationCode() {
            return invitationCode;
        }
    }
}
