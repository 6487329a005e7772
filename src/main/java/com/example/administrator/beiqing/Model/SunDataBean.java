/*
 * Wraps the ride summary reply. Riding time, total money, carbon emissions and calories all arrive
 * as text under data, and this class does no parsing or unit handling, leaving both to its
 * readers.
 */
package com.example.administrator.beiqing.Model;

/**
 * /sumData.action: 骑行汇总数据 (个人中心和我的行程都读它)
 * {"data":{"ridingTime":"…","sumMoney":"…","carbonEmissions":"…","calorie":"…"}}
 */
public class SunDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ridingTime;
        private String sumMoney;
        private String carbonEmissions;
        private String calorie;

        public String getRidingTime() {
            return ridingTime;
        }

        public String getSumMoney() {
            return sumMoney;
        }

        public String getCarbonEmissions() {
            return carbonEmissions;
        }

        public String getCalorie() {
            return calorie;
        }
    }
}
