package com.example.administrator.beiqing.Model;

/**
 * /Altogether.action: 支付宝支付结果验证
 * {"data":{"status":"…"}}
 */
public class ZFBverification {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // success 支付成功
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
