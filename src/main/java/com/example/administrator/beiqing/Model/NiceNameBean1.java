package com.example.administrator.beiqing.Model;

/**
 * /updateInvitationCode.action: 修改邀请码
 * {"data":{"status":"…"}}
 */
public class NiceNameBean1 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // success 修改成功
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
