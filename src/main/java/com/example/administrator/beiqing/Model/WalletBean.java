/*
 * One entry of data.wallet in the detail reply: remark, creation date, amount and payment mode as
 * text, read through getters only, with no parsing of the date or amount.
 */
package com.example.administrator.beiqing.Model;

/**
 * /findDetailed.action 的 data.wallet 的一项
 * {"remark":"…","createDate":"…","money":"…","mode":"…"}
 */
public class WalletBean {
    private String remark;
    private String createDate;
    private String money;
    // 支付方式
    private String mode;

    public String getRemark() {
        return remark;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getMoney() {
        return money;
    }

    public String getMode() {
        return mode;
    }
}
