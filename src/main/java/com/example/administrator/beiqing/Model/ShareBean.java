package com.example.administrator.beiqing.Model;

/**
 * /InvitationCode.action: 提交邀请码 / 分享得分
 * {"data":{"status":"…"}}
 */
public class ShareBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // success
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
