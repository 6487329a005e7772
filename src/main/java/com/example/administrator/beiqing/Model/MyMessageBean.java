/*
 * One message entry: creation time, image URL, title and body text, all as strings. The body sits
 * in the field named dimension, not in a field named for content.
 */
package com.example.administrator.beiqing.Model;

/**
 * /findMessage.action 的 data.message 的一项
 * {"createTime":"…","imgurl":"…","title":"…","dimension":"…"}
 */
public class MyMessageBean {
    private String createTime;
    private String imgurl;
    private String title;
    // 消息内容
    private String dimension;

    public String getCreateTime() {
        return createTime;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTitle() {
        return title;
    }

    public String getDimension() {
        return dimension;
    }
}
