package com.example.Entity;

import java.util.List;

/**
 * /findBike.action: 附近的单车
 * {"data":{"bike":[{"lat":"…","lng":"…"}, …]}}
 */
public class BikeEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 定位点附近的单车, 空表示当前区域尚未开通服务
        private List<BikeBean> bike;

        public List<BikeBean> getBike() {
            return bike;
        }

        public static class BikeBean {
            private String lat;
            private String lng;

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }
    }
}
