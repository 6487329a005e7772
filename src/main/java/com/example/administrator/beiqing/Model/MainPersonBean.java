/*
 * Gson target for the personal center summary: a status string that decides whether points are
 * shown, plus points and balance. Both are strings even when their values are numeric.
 */
package com.example.administrator.beiqing.Model;

/**
 * /findPoint.action: 个人中心积分和余额
 * {"data":{"status":"1","point":"…","money":"…"}}
 */
public class MainPersonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 1 显示积分
        private String status;
        private String point;
        private String money;

        public String getStatus() {
            return status;
        }

        public String getPoint() {
            return point;
        }

        public String getMoney() {
            return money;
        }
    }
}
