/*
 * Gson target for the result string returned by Alipay app payment; only the merchant order number
 * out_trade_no is read, through the nested response object.
 */
package com.example.administrator.beiqing.Model;

/**
 * 支付宝同步返回的 result 字符串 (Result.getResult())
 * {"alipay_trade_app_pay_response":{"out_trade_no":"…"}}
 */
public class Alipay_trade {
    private Alipay_trade_app_pay_response alipay_trade_app_pay_response;

    public Alipay_trade_app_pay_response getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class Alipay_trade_app_pay_response {
        // 商户订单号
        private String out_trade_no;

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
