package com.example.administrator.beiqing.Model;

/**
 * /getAvatar.action: 头像地址
 * {"data":{"url":"…"}}
 */
public class UserPhoneBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
