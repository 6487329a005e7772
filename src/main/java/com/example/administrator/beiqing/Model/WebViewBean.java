/*
 * Wraps a reply whose only payload is data.url; UserPhoneBean and YaoBean extend it to read the
 * same shape.
 */
package com.example.administrator.beiqing.Model;

/**
 * /findH5.action: 网页地址
 * {"data":{"url":"…"}}
 */
public class WebViewBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
