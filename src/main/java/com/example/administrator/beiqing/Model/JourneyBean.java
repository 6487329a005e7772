/*
 * One trip entry in the journey list reply; every field, including riding time and cost, is a
 * string. journeyID matches the journeyID extra that the trip detail screen reads to fetch that
 * trip.
 */
package com.example.administrator.beiqing.Model;

/**
 * /findJourney.action 的 data.journey 的一项
 * {"journeyID":"…","startDate":"…","bikeNO":"…","ridingTime":"…","ridingCost":"…"}
 */
public class JourneyBean {
    private String journeyID;
    private String startDate;
    private String bikeNO;
    private String ridingTime;
    private String ridingCost;

    public String getJourneyID() {
        return journeyID;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getBikeNO() {
        return bikeNO;
    }

    public String getRidingTime() {
        return ridingTime;
    }

    public String getRidingCost() {
        return ridingCost;
    }
}
