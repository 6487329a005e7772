/*
 * Wraps the wallet reply. All four values arrive as text under data, so callers must parse money
 * and deposit before doing arithmetic or testing the deposit against zero.
 */
package com.example.administrator.beiqing.Model;

/**
 * /findMoney.action: 钱包
 * {"data":{"money":"…","deposit":"…","bank3":"…","bank4":"…"}}
 */
public class MyWalletBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 余额
        private String money;
        // 押金, 0 没有押金
        private String deposit;
        // 支付方式
        private String bank3;
        // 支付用途
        private String bank4;

        public String getMoney() {
            return money;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getBank3() {
            return bank3;
        }

        public String getBank4() {
            return bank4;
        }
    }
}
