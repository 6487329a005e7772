/*
 * Holds the parsed reply of the nearby-bike request as nested data classes that mirror the JSON
 * shape, read only through getters.
 */
package com.example.Entity;

import java.util.List;

/**
 * /findBike.action: 附近的单车
 * {"data":{"bike":[{"bikeNo":"…","deviceid":"…","lat":"…","lng":"…"}, …]}}
 */
public class BikeEntity {
    /**
     * Null if the reply has no data object, so callers should check it before reaching the bike
     * list.
     */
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
            private String bikeNo;
            private String deviceid;
            /**
             * Coordinates arrive as strings and must be parsed to numbers by callers before they
             * can place markers.
             */
            private String lat;
            private String lng;

            public String getBikeNo() {
                return bikeNo;
            }

            public String getDeviceid() {
                return deviceid;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }
    }
}
