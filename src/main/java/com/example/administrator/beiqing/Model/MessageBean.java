/*
 * Gson target for one page of messages; data.message is the list of MyMessageBean items and is
 * null when the field is absent.
 */
package com.example.administrator.beiqing.Model;

import java.util.List;

/**
 * /findMessage.action: 我的消息 (分页)
 * {"data":{"message":[MyMessageBean…]}}
 */
public class MessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MyMessageBean> message;

        public List<MyMessageBean> getMessage() {
            return message;
        }
    }
}
