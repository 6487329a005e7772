/*
 * Gson target for the credit score reply, holding the total score as an int and the evaluation
 * time inside a nested end object.
 */
package com.example.administrator.beiqing.Model;

/**
 * /EndPoint.action: 信用分
 * {"data":{"sumPoint":620,"end":{"time":"…"}}}
 */
public class CreditPointBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 信用分
        private int sumPoint;
        private EndBean end;

        public int getSumPoint() {
            return sumPoint;
        }

        public EndBean getEnd() {
            return end;
        }

        public static class EndBean {
            // 评估时间
            private String time;

            public String getTime() {
                return time;
            }
        }
    }
}
