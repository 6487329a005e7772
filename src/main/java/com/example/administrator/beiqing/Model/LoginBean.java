/*
 * Gson target for the login reply. status is a string code and must be compared as text, for
 * example "2" for a successful login. deposit, user_Status, memberID and judge describe the
 * account and are also strings, so "0" for no deposit is a string match, not a number.
 */
package com.example.administrator.beiqing.Model;

/**
 * /member/login.action: 登录
 * {"data":{"status":"2","deposit":"…","user_Status":"…","memberID":"…","judge":"…"}}
 */
public class LoginBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 2 登录成功, 1 验证码错误, 0 验证码超时
        private String status;
        // 0 未交押金
        private String deposit;
        // 用户认证身份
        private String user_Status;
        private String memberID;
        private String judge;

        public String getStatus() {
            return status;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getUser_Status() {
            return user_Status;
        }

        public String getMemberID() {
            return memberID;
        }

        public String getJudge() {
            return judge;
        }
    }
}
