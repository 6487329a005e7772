package com.example.administrator.beiqing.Model;

/**
 * /ReplacePhone.action: 更换手机号
 * {"data":{"status":"…"}}
 */
public class ReplacePhoneNumberBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // success, 0 验证码过期, 1 验证码不匹配, error 个人信息不正确
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
