/*
 * Wraps the paged trip reply: data holds the total trip count and the current page of JourneyBean
 * entries.
 */
package com.example.administrator.beiqing.Model;

import java.util.List;

/**
 * /findJourney.action: 我的行程 (分页)
 * {"data":{"coun":"…","journey":[JourneyBean…]}}
 */
public class MyTripBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 行程总数, 0 没有行程
        private String coun;
        private List<JourneyBean> journey;

        /**
         * coun is text here, so comparing it with zero needs a parse first, unlike the int count
         * in RefundDetailBean.
         */
        public String getCoun() {
            return coun;
        }

        public List<JourneyBean> getJourney() {
            return journey;
        }
    }
}
