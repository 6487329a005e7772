/*
 * Gson target for one page of credit point records. data.coun holds the total record count as a
 * string, and data.points holds this page's items.
 */
package com.example.administrator.beiqing.Model;

import java.util.List;

/**
 * /findByPoint.action, /findAll.action: 信用积分记录 (分页)
 * {"data":{"coun":"…","points":[MyPointsBean…]}}
 */
public class CreditHistoryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 记录总数, 0 没有记录
        private String coun;
        private List<MyPointsBean> points;

        public String getCoun() {
            return coun;
        }

        public List<MyPointsBean> getPoints() {
            return points;
        }
    }
}
