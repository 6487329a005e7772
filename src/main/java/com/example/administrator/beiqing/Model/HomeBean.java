/*
 * Gson target for the home page user info: deposit, name, wallet balance and avatar path. All are
 * kept as strings exactly as the server sends them, so a numeric balance such as 12.5 arrives as
 * the text "12.5".
 */
package com.example.administrator.beiqing.Model;

/**
 * /HomePage.action: 首页用户信息
 * {"data":{"deposit":"…","name":"…","money":"…","url":"…"}}
 */
public class HomeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 0 未交押金
        private String deposit;
        private String name;
        // 钱包余额
        private String money;
        // 头像路径
        private String url;

        public String getDeposit() {
            return deposit;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getUrl() {
            return url;
        }
    }
}
