/*
 * Gson target for the foreigner verification reply. res holds the submit result and user_Status
 * holds a status string; both are kept as text.
 */
package com.example.administrator.beiqing.Model;

/**
 * /findAbroadCertification.action: 外籍认证
 * {"data":{"user_Status":"…","res":"Y"}}
 */
public class ForeignerBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_Status;
        // Y 提交成功
        private String res;

        public String getUser_Status() {
            return user_Status;
        }

        public String getRes() {
            return res;
        }
    }
}
