// The AMap services stand-in's own small place list (not part of the SDK): a server's map data can't be had
// here, so input tips, POI search and reverse geocoding answer from these eight made-up entries in two cities.
// Coordinates are rough positions of well-known public places; distances are great-circle (haversine) metres.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Places {

    public static final class Place {
        public final String name;
        public final String city;
        public final String district;
        public final String address;
        public final double latitude;
        public final double longitude;

        Place(String name, String city, String district, String address, double latitude, double longitude) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static final List<Place> ALL = Arrays.asList(
            new Place("天安门广场", "北京市", "东城区", "东长安街", 39.9031, 116.3976),
            new Place("王府井百货大楼", "北京市", "东城区", "王府井大街255号", 39.9145, 116.4105),
            new Place("北京站", "北京市", "东城区", "毛家湾胡同甲13号", 39.9029, 116.4270),
            new Place("国家图书馆", "北京市", "海淀区", "中关村南大街33号", 39.9432, 116.3230),
            new Place("北京大学", "北京市", "海淀区", "颐和园路5号", 39.9869, 116.3059),
            new Place("三里屯太古里", "北京市", "朝阳区", "三里屯路19号", 39.9334, 116.4546),
            new Place("人民广场", "上海市", "黄浦区", "人民大道", 31.2304, 121.4737),
            new Place("东方明珠", "上海市", "浦东新区", "世纪大道1号", 31.2397, 121.4998));

    private Places() {
    }

    /** Places whose name contains the keyword, in the given city when city is neither null nor empty. */
    public static List<Place> find(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        for (Place place : ALL) {
            if (keyword != null && place.name.contains(keyword) && inCity(place, city)) {
                found.add(place);
            }
        }
        return found;
    }

    /** The listed place nearest to the point. */
    public static Place nearest(double latitude, double longitude) {
        Place best = ALL.get(0);
        for (Place place : ALL) {
            if (distance(latitude, longitude, place.latitude, place.longitude)
                    < distance(latitude, longitude, best.latitude, best.longitude)) {
                best = place;
            }
        }
        return best;
    }

    /** "<city><district><nearest place>附近", the formatted address of a point. */
    public static String nearbyAddress(double latitude, double longitude) {
        Place near = nearest(latitude, longitude);
        return near.city + near.district + near.name + "附近";
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    private static boolean inCity(Place place, String city) {
        return city == null || city.isEmpty() || place.city.startsWith(city) || city.startsWith(place.city);
    }
}
