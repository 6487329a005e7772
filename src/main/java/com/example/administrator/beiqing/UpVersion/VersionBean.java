package com.example.administrator.beiqing.UpVersion;

/**
 * /findAndroid.action: 最新版本
 * {"data":{"remark":"…","android_version":"…","number":"…"}}
 */
public class VersionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 版本说明
        private String remark;
        // 安装包地址
        private String android_version;
        // 版本号
        private String number;

        public String getRemark() {
            return remark;
        }

        public String getAndroid_version() {
            return android_version;
        }

        public String getNumber() {
            return number;
        }
    }
}
