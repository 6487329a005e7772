/*
 * One entry of data.points: three text values named after their JSON keys, exposed through getters
 * only, with no setters or logic.
 */
package com.example.administrator.beiqing.Model;

/**
 * /findByPoint.action, /findAll.action 的 data.points 的一项
 * {"point_name":"…","time":"…","number":"…"}
 */
public class MyPointsBean {
    private String point_name;
    private String time;
    private String number;

    public String getPoint_name() {
        return point_name;
    }

    public String getTime() {
        return time;
    }

    public String getNumber() {
        return number;
    }
}
