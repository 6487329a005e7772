// Stand-in for the app's backend (bikes, reservations and rides): the real server can't be had here; the
// bikes in a small list, and the lock's close and in-ride update that the real system pushes to the app.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Store.f;
import static backend.Store.meters;
import static backend.Store.money;
import static backend.Store.number;
import static backend.Store.round2;
import static backend.Store.time;

/** Bikes, reservations and rides; every method holds the Store's lock. */
final class Rides {
    private final Store s;

    Rides(Store s) {
        this.s = s;
        // six bikes within ~500 m of 39.905,116.405 and two in another city
        bike("BQ123", "056629528721", 39.9062, 116.4061);
        bike("BQ124", "056629528722", 39.9041, 116.4038);
        bike("BQ125", "056629528723", 39.9075, 116.4072);
        bike("BQ126", "056629528724", 39.9030, 116.4089);
        bike("BQ127", "056629528725", 39.9088, 116.4020);
        bike("1234567890", "056629528726", 39.9050, 116.4005);
        bike("BQ201", "056629528727", 31.2304, 121.4737);
        bike("BQ202", "056629528728", 31.2321, 121.4752);
    }

    private void bike(String no, String device, double lat, double lng) {
        Records.Bike b = new Records.Bike();
        b.bikeNo = no;
        b.deviceId = device;
        b.lat = lat;
        b.lng = lng;
        s.bikes.put(no, b);
    }

    String findBike(Map<String, String> f) {
        synchronized (s) {
            List<String> items = new ArrayList<>();
            try {
                final double lat = Double.parseDouble(f(f, "lat"));
                final double lng = Double.parseDouble(f(f, "lng"));
                List<Records.Bike> near = new ArrayList<>();
                for (Records.Bike b : s.bikes.values()) {
                    if (b.rider == null && liveReserver(b) == null && meters(lat, lng, b.lat, b.lng) <= 1000) {
                        near.add(b);
                    }
                }
                Collections.sort(near, (a, b) -> Double.compare(meters(lat, lng, a.lat, a.lng), meters(lat, lng, b.lat, b.lng)));
                for (Records.Bike b : near) {
                    items.add(Json.obj("bikeNo", b.bikeNo, "deviceid", b.deviceId, "lat", String.valueOf(b.lat),
                            "lng", String.valueOf(b.lng), "distance", String.valueOf(Math.round(meters(lat, lng, b.lat, b.lng)))));
                }
            } catch (NumberFormatException e) {
                // no position: no bikes
            }
            return Json.data("bike", Json.arr(items));
        }
    }

    private String liveReserver(Records.Bike b) {
        if (b.reservedBy != null && System.currentTimeMillis() >= b.reserveStart + b.reserveSeconds * 1000L) {
            b.reservedBy = null;
        }
        return b.reservedBy;
    }

    private boolean mayRide(Records.Member m) {
        return m != null && !m.deposit.equals("0") && m.balance > 0
                && (m.userStatus.equals("3") || m.userStatus.equals("5")) && s.riding(m) == null;
    }

    private Records.Bike reservedBy(Records.Member m) {
        for (Records.Bike b : s.bikes.values()) {
            if (m.memberID.equals(liveReserver(b))) {
                return b;
            }
        }
        return null;
    }

    String openLock(Map<String, String> f) {
        synchronized (s) {
            Records.Member m = s.byId(f(f, "memberID"));
            Records.Bike b = s.bikeByNo(f(f, "bikeNO", "bikeNo"));
            if (b == null || !f(f, "cmd").equals("open")) {
                return Json.data("status", "ERROR");
            }
            if (b.rider != null) {
                return Json.data("status", "using");
            }
            String reserver = liveReserver(b);
            if (reserver != null && (m == null || !reserver.equals(m.memberID))) {
                return Json.data("status", "appointment");
            }
            if (!mayRide(m)) {
                return Json.data("status", "ERROR");
            }
            Records.Bike held = reservedBy(m);
            if (held != null) {
                held.reservedBy = null;
            }
            b.rider = m.memberID;
            b.lastRider = m.memberID;
            b.rideStart = System.currentTimeMillis();
            b.openLat = number(f(f, "phone_lat"), b.lat);
            b.openLng = number(f(f, "phone_lng"), b.lng);
            return Json.data("status", "SUCCESS");
        }
    }

    String appointment(Map<String, String> f) {
        synchronized (s) {
            Records.Member m = s.byId(f(f, "memberID"));
            Records.Bike b = s.bikeByNo(f(f, "bikeNo", "bikeNO"));
            long now = System.currentTimeMillis();
            if (b != null && m != null && m.memberID.equals(liveReserver(b))) {
                return Json.data("status", "Y", "newtime", String.valueOf(now / 1000), "time", String.valueOf(b.reserveStart / 1000));
            }
            if (b == null || !mayRide(m) || b.rider != null || liveReserver(b) != null || reservedBy(m) != null) {
                return Json.data("status", "N", "newtime", String.valueOf(now / 1000), "time", "");
            }
            b.reservedBy = m.memberID;
            b.reserveStart = now;
            b.reserveSeconds = (int) number(f(f, "second"), 200);
            return Json.data("status", "Y", "newtime", String.valueOf(now / 1000), "time", String.valueOf(now / 1000));
        }
    }

    /** Releases the member's reservation of the bike named; a bike the member does not hold is refused. */
    String cancelBooking(Map<String, String> f) {
        synchronized (s) {
            Records.Member m = s.byId(f(f, "memberID"));
            Records.Bike b = s.bikeByNo(f(f, "bikeNo", "bikeNO"));
            if (m == null || b == null || !m.memberID.equals(liveReserver(b))) {
                return Json.data("status", "N");
            }
            b.reservedBy = null;
            return Json.data("status", "O");
        }
    }

    String findBeep(Map<String, String> f) {
        synchronized (s) {
            for (Records.Bike b : s.bikes.values()) {
                if (b.deviceId.equals(f(f, "deviceid"))) {
                    b.rings++;
                    System.out.println("[BEEP] bike " + b.bikeNo + " rings (" + b.rings + ")");
                    return Json.data("status", "1", "bikeNo", b.bikeNo);
                }
            }
            return Json.data("status", "0");
        }
    }

    /** 1 yuan per started 30 minutes. */
    static double fee(int minutes) {
        return Math.max(1, (minutes + 29) / 30);
    }

    static int minutesSince(long start) {
        return (int) ((System.currentTimeMillis() - start) / 60000L);
    }

    /** The lock closed: ends the ride, charges it, records it; returns the push message, null if not riding. */
    String closeLock(String bikeNo, int minutes, Double closeLat, Double closeLng) {
        synchronized (s) {
            Records.Bike b = s.bikeByNo(bikeNo);
            Records.Member m = b == null ? null : s.byId(b.rider);
            if (m == null) {
                return null;
            }
            long now = System.currentTimeMillis();
            Records.Journey j = new Records.Journey();
            j.journeyID = String.valueOf(s.nextSeq());
            j.memberID = m.memberID;
            j.bikeNo = b.bikeNo;
            j.start = now - minutes * 60000L;
            j.end = now;
            j.minutes = minutes;
            j.km = round2(minutes * 0.25); // 250 m a minute, the app's own riding pace
            j.fee = fee(minutes);
            j.carbon = round2(j.km * 0.2);
            j.calorie = minutes * 40; // the app's own 40 kcal a minute
            j.point = 1;
            j.openLat = b.openLat;
            j.openLng = b.openLng;
            j.closeLat = closeLat != null ? closeLat : b.lat;
            j.closeLng = closeLng != null ? closeLng : b.lng;
            s.journeys.add(j);
            b.lat = j.closeLat;
            b.lng = j.closeLng;
            b.rider = null;
            m.balance = round2(m.balance - j.fee);
            s.walletRecord(m, "骑行消费", "-" + money(j.fee), "余额支付");
            s.point(m, "完成骑行", j.point);
            Records.Message msg = new Records.Message();
            msg.memberID = m.memberID;
            msg.createTime = time(now);
            msg.imgurl = Store.IMG + "message_ride.png";
            msg.title = "骑行结束";
            msg.dimension = "单车" + b.bikeNo + "本次骑行" + minutes + "分钟，花费" + money(j.fee) + "元，余额" + money(m.balance) + "元";
            s.messages.add(msg);
            return Json.obj("resultCode", "200", "resultMsg", "success", "data", Json.raw(Json.obj(
                    "journeyID", j.journeyID, "time", String.valueOf(minutes), "carbonEmissions", money(j.carbon),
                    "calorie", String.valueOf(j.calorie), "km", money(j.km), "hf", money(j.fee),
                    "point", String.valueOf(j.point), "money", money(m.balance),
                    "open_lng", String.valueOf(j.openLng), "open_lat", String.valueOf(j.openLat),
                    "close_lng", String.valueOf(j.closeLng), "close_lat", String.valueOf(j.closeLat), "cmd", "close")));
        }
    }

    /** The in-ride update pushed while riding (cmd "normal"); null if the bike is not riding. */
    String rideUpdate(String bikeNo, Integer minutes) {
        synchronized (s) {
            Records.Bike b = s.bikeByNo(bikeNo);
            if (b == null || b.rider == null) {
                return null;
            }
            int min = minutes != null ? minutes : minutesSince(b.rideStart);
            return Json.obj("resultCode", "200", "resultMsg", "riding", "data", Json.raw(Json.obj(
                    "journeyID", "", "time", String.valueOf(min), "km", money(min * 0.25),
                    "calorie", String.valueOf(min * 40), "hf", money(fee(min)), "money", money(fee(min)),
                    "open_lng", String.valueOf(b.openLng), "open_lat", String.valueOf(b.openLat), "cmd", "normal")));
        }
    }
}
