/*
 * Wraps the personal information reply. Each field is text under data, and unset values are marked
 * by the literal string no rather than by null or an empty string, so callers compare against that
 * marker before showing a value.
 */
package com.example.administrator.beiqing.Model;

/**
 * /findMyInformation.action: 个人信息
 * {"data":{"nickName":"…","name":"…","status":"…","phone":"…","head":"…"}}
 */
public class UserBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // no 未设置
        private String nickName;
        // no 未设置
        private String name;
        // O 已认证
        private String status;
        // no 未设置
        private String phone;
        // 头像路径, no 未设置
        private String head;

        public String getNickName() {
            return nickName;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getPhone() {
            return phone;
        }

        public String getHead() {
            return head;
        }
    }
}
