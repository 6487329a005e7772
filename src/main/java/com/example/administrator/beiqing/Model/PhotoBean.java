package com.example.administrator.beiqing.Model;

/**
 * /byteImg.action, /BikeImg.action: 上传图片
 * {"data":{"status":"…"}}
 */
public class PhotoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 1 上传成功
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
