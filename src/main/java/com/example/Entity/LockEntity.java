package com.example.Entity;

/**
 * /reqOrderquery.action: 开锁结果
 * {"data":{"status":"SUCCESS"|"using"|"appointment"|"sleeping"|"ERROR"}}
 */
public class LockEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
