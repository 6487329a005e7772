package com.example.administrator.beiqing.Model;

/**
 * /SSO.action: 单点登录检查
 * {"data":{"status":"…"}}
 */
public class MacBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 1 本机登录, 0 账号在异地登录
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
