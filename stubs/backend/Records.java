// Stand-in for the app's backend (its stored records): the real server can't be had here; the plain
// records the replacement keeps in memory. Tests get them live; the server changes them only while
// holding its state's lock.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** The records kept by the backend replacement. */
public final class Records {
    private Records() {
    }

    public static class Member {
        public String memberID;
        public String phone;
        public String name = "";
        public String idCard = "";
        public String nationality = "";
        public String nickname = "";
        /** "0" = no deposit held, else the amount held. */
        public String deposit = "0";
        /** How the held deposit was paid ("支付宝支付" / "微信支付"), "" when none. */
        public String depositChannel = "";
        public double balance;
        /** "1" not certified, "3" certified, "4" foreigner certification under review, "5" foreigner certified. */
        public String userStatus = "1";
        public String invitationCode;
        /** The friend's invitation code this member bound, "" when none. */
        public String boundCode = "";
        /** Credit points. */
        public int points = 600;
        /** Avatar image url, "" when none uploaded. */
        public String avatar = "";
        /** The device mark of the last login, "" after logging off. */
        public String mark = "";
    }

    public static class Bike {
        public String bikeNo;
        public String deviceId;
        public double lat;
        public double lng;
        /** memberID holding a reservation, null when none; it lapses at reserveStart + reserveSeconds. */
        public String reservedBy;
        public long reserveStart;
        public int reserveSeconds;
        /** memberID of the member riding it, null when the lock is closed. */
        public String rider;
        public long rideStart;
        public double openLat;
        public double openLng;
        /** The last member who rode it. */
        public String lastRider;
        /** How many times it was rung through /findBeep.action. */
        public int rings;
    }

    public static class Journey {
        public String journeyID;
        public String memberID;
        public String bikeNo;
        public long start;
        public long end;
        public int minutes;
        public double km;
        public double fee;
        public double carbon;
        public int calorie;
        public int point;
        public double openLat;
        public double openLng;
        public double closeLat;
        public double closeLng;
    }

    public static class Order {
        public String orderNo;
        public String memberID;
        public String title;
        /** Yuan. */
        public double amount;
        /** "支付宝支付" or "微信支付". */
        public String channel;
        public boolean settled;
    }

    /** One wallet record (the app's WalletBean). */
    public static class WalletRecord {
        public String memberID;
        public String remark;
        public String createDate;
        public String money;
        public String mode;
    }

    /** One credit record (the app's MyPointsBean). */
    public static class PointRecord {
        public String memberID;
        public String pointName;
        public String time;
        public int number;
    }

    /** One message of the message centre (the app's MyMessageBean). */
    public static class Message {
        public String memberID;
        public String createTime;
        public String imgurl;
        public String title;
        public String dimension;
    }

    /** One stored upload or report: kind is the path's name without ".action", fields the form as posted. */
    public static class Report {
        public String kind;
        public String time;
        public final Map<String, String> fields = new LinkedHashMap<>();
    }
}
