/*
 * Shared reply shape for endpoints that answer with a single data.status string. Callers compare
 * that string as text, and several beans extend this class to reuse the shape.
 */
package com.example.administrator.beiqing.Model;

/**
 * /sendMessage.action, /sendVoiceMessage.action, /saveRefund_audit.action, /saveReport_illegal_stop.action
 * {"data":{"status":"…"}}
 */
public class CodeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 1 验证码已发送; success / error 提交结果
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
