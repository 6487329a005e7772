package com.example.administrator.beiqing.Model;

/**
 * /LogOff.action: 退出登录
 * {"data":{"status":"…"}}
 */
public class ExitAppBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // success / error
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
