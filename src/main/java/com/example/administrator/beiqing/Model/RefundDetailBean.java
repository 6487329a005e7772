/*
 * Wraps the paged detail reply: data carries the total record count as an int, so a zero test
 * needs no parsing, and one page of WalletBean entries.
 */
package com.example.administrator.beiqing.Model;

import java.util.List;

/**
 * /findDetailed.action: 明细 (分页)
 * {"data":{"coun":0,"wallet":[WalletBean…]}}
 */
public class RefundDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 记录总数, 0 没有明细
        private int coun;
        private List<WalletBean> wallet;

        public int getCoun() {
            return coun;
        }

        public List<WalletBean> getWallet() {
            return wallet;
        }
    }
}
