package com.example.Entity;

/**
 * /CancelBooking.action: 取消预约
 * {"data":{"status":"O"}}
 */
public class TimeYUEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // O 已取消
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
