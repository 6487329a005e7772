/*
 * Wraps the payment-info reply so callers can reach the order string through
 * getData().getPayInfo().
 */
package com.example.Entity;

/**
 * /getPayInfo.action: 支付宝订单信息
 * {"data":{"payInfo":"…"}}
 */
public class PayEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 签好名的订单字符串
        private String payInfo;

        public String getPayInfo() {
            return payInfo;
        }
    }
}
