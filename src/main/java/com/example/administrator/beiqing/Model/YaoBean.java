package com.example.administrator.beiqing.Model;

/**
 * /getUrlAddress.action: 分享网址, 后接邀请码
 * {"data":{"url":"…"}}
 */
public class YaoBean {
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
