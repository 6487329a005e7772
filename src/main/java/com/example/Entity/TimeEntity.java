/*
 * Carries the appointment reply; the status and both times stay strings exactly as sent, so
 * callers must parse the times before doing arithmetic with them.
 */
package com.example.Entity;

/**
 * /Appointment.action: 预约单车
 * {"data":{"status":"Y","newtime":"…","time":"…"}}
 */
public class TimeEntity {
    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // Y 预约中
        private String status;
        // 服务器当前时间(秒)
        private String newtime;
        // 预约开始时间(秒)
        private String time;

        public String getStatus() {
            return status;
        }

        public String getNewtime() {
            return newtime;
        }

        public String getTime() {
            return time;
        }
    }
}
