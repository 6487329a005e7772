/*
 * Wraps the ride-end reply. Cost, riding time, money and the journey id all come back as text
 * under data, so any arithmetic or display formatting on them needs a parse first.
 */
package com.example.administrator.beiqing.Model;

/**
 * /Details.action: 骑行结束信息
 * {"data":{"ridingCost":"…","ridingTime":"…","money":"…","journeyID":"…"}}
 */
public class RideOverBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ridingCost;
        private String ridingTime;
        private String money;
        private String journeyID;

        public String getRidingCost() {
            return ridingCost;
        }

        public String getRidingTime() {
            return ridingTime;
        }

        public String getMoney() {
            return money;
        }

        public String getJourneyID() {
            return journeyID;
        }
    }
}
