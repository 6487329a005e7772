package com.example.administrator.beiqing.Model;

/**
 * /updateBikeFault.action: 车辆故障反馈
 * {"data":{"status":"…"}}
 */
public class BikeProblemBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // R 反馈成功
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
