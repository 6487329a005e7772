/*
 * Reads the status and result entries of the raw map the Alipay SDK returns. A null map leaves
 * both fields null, and so does a map that lacks the key.
 */
package com.example.charge;

import java.util.Map;

/**
 * 支付宝支付结果（resultStatus / result / memo）
 */
public class Result {

    private String resultStatus;
    private String result;

    public Result(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /** 9000 支付成功，8000/6004 等待确认，其它为失败或取消 */
    public String getResultStatus() {
        return resultStatus;
    }

    /** 同步返回需要验证的信息（JSON） */
    public String getResult() {
        return result;
    }
}
