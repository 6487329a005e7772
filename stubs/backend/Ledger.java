// Stand-in for the app's backend (wallet, payment, records and uploads): the real server can't be had
// here; the answers are computed from the Store, under its lock.
package backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.Store.f;
import static backend.Store.money;

/** Wallet, payment, records, reports and pages; every method holds the Store's lock. */
final class Ledger {
    /** The app id the app registers with the WeChat SDK (WXPayEntryActivity). */
    static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    static final String WX_PARTNER = "1900000001";
    private static final String WX_KEY = "rideshare-sign-key";

    private final Store s;
    private final Random random = new Random();

    Ledger(Store s) {
        this.s = s;
    }

    // ---- wallet --------------------------------------------------------------------------------

    String findMoney(Map<String, String> f) {
        synchronized (s) {
            Records.Member m = s.byId(f(f, "memberID"));
            if (m == null) {
                return Json.data("money", money(0), "deposit", "0", "bank3", "", "bank4", "");
            }
            s.settleWeChat(m);
            return Json.data("money", money(m.balance), "deposit", m.deposit, "bank3", m.depositChannel,
                    "bank4", m.deposit.equals("0") ? "" : Store.TITLE_DEPOSIT);
        }
    }

    /** Refunds the held deposit through the given channel. */
    String refund(Map<String, String> f, String channel) {
        synchronized (s) {
            Records.Member m = s.byId(f(f, "memberID"));
            if (m == null || m.deposit.equals("0") || s.riding(m) != null) {
                return Json.data("status", "error");
            }
            s.walletRecord(m, "押金退款", "-" + m.deposit, channel);
            m.deposit = "0";
            m.depositChannel = "";
            return Json.data("status", "success");
        }
    }

    String findDetailed(Map<String, String> f) {
        synchronized (s) {
            List<String> items = new ArrayList<>();
            for (Records.WalletRecord r : s.wallet) {
                if (r.memberID.equals(f(f, "memberID"))) {
                    items.add(Json.obj("remark", r.remark, "createDate", r.createDate, "money", r.money, "mode", r.mode));
                }
            }
            Collections.reverse(items);
            return Json.data("coun", items.size(), "wallet", Json.arr(page(items, f)));
        }
    }

    // ---- payment -------------------------------------------------------------------------------

    /** The order's amount in yuan: the deposit tariff for a deposit, else the price; 0 when refused. */
    private double amount(String title, String price) {
        if (title.equals(Store.TITLE_DEPOSIT)) {
            return Double.parseDouble(Store.DEPOSIT);
        }
        double v = Store.number(price, 0);
        return title.equals(Store.TITLE_FARE) && v > 0 ? v : 0;
    }

    /** Alipay order: price in yuan. */
    String getPayInfo(Map<String, String> f) {
        synchronized (s) {
            Records.Member m = s.byId(f(f, "memberID"));
            double amount = amount(f(f, "title"), f(f, "price"));
            if (m == null || amount <= 0) {
                return Json.data("payInfo", "");
            }
            Records.Order o = s.newOrder(m, f(f, "title"), amount, Store.ALIPAY);
            return Json.data("payInfo", "out_trade_no=" + o.orderNo + "&total_amount=" + money(o.amount) + "&subject=" + o.title);
        }
    }

    /** WeChat order: price in fen, as WeChat counts (FareRechargeActivity sends "500" for 5.00). */
    String pay(Map<String, String> f) {
        synchronized (s) {
            Records.Member m = s.byId(f(f, "memberID"));
            double amount = amount(f(f, "title"), f(f, "price"));
            if (m == null || amount <= 0) {
                return Json.data("prepayid", "");
            }
            if (!f(f, "title").equals(Store.TITLE_DEPOSIT)) {
                amount = amount / 100;
            }
            Records.Order o = s.newOrder(m, f(f, "title"), amount, Store.WECHAT);
            String nonce = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = md5("appid=" + WX_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_PARTNER
                    + "&prepayid=" + o.orderNo + "&timestamp=" + stamp + "&key=" + WX_KEY);
            return Json.data("appid", WX_APPID, "partnerid", WX_PARTNER, "prepayid", o.orderNo, "noncestr", nonce,
                    "timestamp", stamp, "package", "Sign=WXPay", "sign", sign);
        }
    }

    /** Confirms an order only when the billing side says it is paid; settles it once. */
    String altogether(Map<String, String> f) {
        synchronized (s) {
            Records.Member m = s.byId(f(f, "memberID"));
            Records.Order o = s.order(f(f, "out_trade_no"));
            if (m == null || o == null || !o.memberID.equals(m.memberID) || !PaymentProvider.isPaid(o.orderNo)) {
                return Json.data("status", "fail");
            }
            s.settle(o);
            return Json.data("status", "success");
        }
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- records -------------------------------------------------------------------------------

    String findJourney(Map<String, String> f) {
        synchronized (s) {
            List<String> items = new ArrayList<>();
            for (Records.Journey j : s.journeys) {
                if (j.memberID.equals(f(f, "memberID"))) {
                    items.add(Json.obj("journeyID", j.journeyID, "startDate", Store.time(j.start), "bikeNO", j.bikeNo,
                            "ridingTime", String.valueOf(j.minutes), "ridingCost", money(j.fee)));
                }
            }
            Collections.reverse(items);
            return Json.data("coun", String.valueOf(items.size()), "journey", Json.arr(page(items, f)));
        }
    }

    String sumData(Map<String, String> f) {
        synchronized (s) {
            int minutes = 0;
            int calorie = 0;
            double cost = 0;
            double carbon = 0;
            for (Records.Journey j : s.journeys) {
                if (j.memberID.equals(f(f, "memberID"))) {
                    minutes += j.minutes;
                    calorie += j.calorie;
                    cost += j.fee;
                    carbon += j.carbon;
                }
            }
            return Json.data("ridingTime", String.valueOf(minutes), "sumMoney", money(cost),
                    "carbonEmissions", money(carbon), "calorie", String.valueOf(calorie));
        }
    }

    private Records.Journey journey(String memberID, String journeyID) {
        Records.Journey found = null;
        for (Records.Journey j : s.journeys) {
            if (j.memberID.equals(memberID) && (journeyID == null || j.journeyID.equals(journeyID))) {
                found = j;
            }
        }
        return found;
    }

    /** One journey of the member (MyTripDetailActivity). */
    String findDetails(Map<String, String> f) {
        synchronized (s) {
            Records.Journey j = journey(f(f, "memberID"), f(f, "journeyID"));
            if (j == null) {
                return Json.obj("data", null);
            }
            return Json.data("journeyID", j.journeyID, "bikeNO", j.bikeNo, "startDate", Store.time(j.start),
                    "endDate", Store.time(j.end), "ridingTime", String.valueOf(j.minutes), "distance", money(j.km),
                    "ridingCost", money(j.fee), "carbonEmissions", money(j.carbon), "calorie", String.valueOf(j.calorie),
                    "point", String.valueOf(j.point), "open_lng", String.valueOf(j.openLng), "open_lat", String.valueOf(j.openLat),
                    "close_lng", String.valueOf(j.closeLng), "close_lat", String.valueOf(j.closeLat));
        }
    }

    /** The member's last ride (RideOverActivity's Details.action). */
    String details(Map<String, String> f) {
        synchronized (s) {
            Records.Member m = s.byId(f(f, "memberID"));
            Records.Journey j = m == null ? null : journey(m.memberID, null);
            if (j == null) {
                return Json.data("ridingCost", "", "ridingTime", "", "money", "", "journeyID", "");
            }
            return Json.data("ridingCost", money(j.fee), "ridingTime", String.valueOf(j.minutes),
                    "money", money(m.balance), "journeyID", j.journeyID);
        }
    }

    String endPoint(Map<String, String> f) {
        synchronized (s) {
            Records.Member m = s.byId(f(f, "memberID"));
            String last = "";
            for (Records.PointRecord p : s.points) {
                if (m != null && p.memberID.equals(m.memberID)) {
                    last = p.time;
                }
            }
            return Json.data("sumPoint", m == null ? 0 : m.points, "end", Json.raw(Json.obj("time", last)));
        }
    }

    /** Credit records, all of them or only the negative ones. */
    String pointRecords(Map<String, String> f, boolean negativeOnly) {
        synchronized (s) {
            List<String> items = new ArrayList<>();
            for (Records.PointRecord p : s.points) {
                if (p.memberID.equals(f(f, "memberID")) && (!negativeOnly || p.number < 0)) {
                    items.add(Json.obj("point_name", p.pointName, "time", p.time,
                            "number", (p.number > 0 ? "+" : "") + p.number));
                }
            }
            Collections.reverse(items);
            return Json.data("coun", String.valueOf(items.size()), "points", Json.arr(page(items, f)));
        }
    }

    /** Messages, newest first; the app sends no memberID, so a posted one only narrows the list. */
    String findMessage(Map<String, String> f) {
        synchronized (s) {
            List<String> items = new ArrayList<>();
            for (Records.Message msg : s.messages) {
                if (!f.containsKey("memberID") || msg.memberID.equals(f(f, "memberID"))) {
                    items.add(Json.obj("createTime", msg.createTime, "imgurl", msg.imgurl, "title", msg.title,
                            "dimension", msg.dimension));
                }
            }
            Collections.reverse(items);
            return Json.data("message", Json.arr(page(items, f)));
        }
    }

    /** pageNum (or page) from 1, rows (default 10) a page. */
    static List<String> page(List<String> all, Map<String, String> f) {
        int page = Math.max(1, (int) Store.number(f(f, "pageNum", "page"), 1));
        int rows = Math.max(1, (int) Store.number(f(f, "rows"), 10));
        int from = Math.min(all.size(), (page - 1) * rows);
        return all.subList(from, Math.min(all.size(), from + rows));
    }

    // ---- uploads and reports -------------------------------------------------------------------

    /** Stores a report with a photo (and a fault, if it is one) on a known bike; answers ok or refused in the caller's words. */
    String bikeReport(String kind, Map<String, String> f, String ok, String refused) {
        synchronized (s) {
            Records.Member m = s.byId(f(f, "memberID"));
            Records.Bike b = s.bikeByNo(f(f, "bikeNO", "bikeNo").trim());
            boolean needsPhoto = !kind.equals("notOpenlock");
            if (m == null || b == null || (needsPhoto && f(f, "byt").isEmpty())
                    || (kind.equals("updateBikeFault") && f(f, "question").isEmpty())) {
                return Json.data("status", refused);
            }
            s.report(kind, f);
            if (kind.equals("saveReport_illegal_stop") && b.lastRider != null && !b.lastRider.equals(m.memberID)) {
                s.point(s.byId(b.lastRider), "违章停车", -5);
            }
            return Json.data("status", ok);
        }
    }

    String refundAudit(Map<String, String> f) {
        synchronized (s) {
            Records.Member m = s.byId(f(f, "memberID"));
            if (m == null || f(f, "byt").isEmpty() || !s.hasOrder(m, f(f, "orderNo").trim())) {
                return Json.data("status", "error");
            }
            s.report("saveRefund_audit", f);
            return Json.data("status", "success");
        }
    }

    // ---- pages and versions --------------------------------------------------------------------

    static String findH5(Map<String, String> f) {
        String key = f(f, "str").trim();
        return Json.data("url", key.matches("[A-Za-z0-9_]+") ? Store.H5 + key + ".html" : "");
    }

    static String findImg() {
        List<String> items = new ArrayList<>();
        for (String n : Arrays.asList("guide_1", "guide_2", "guide_3")) {
            items.add(Json.obj("url", Store.IMG + n + ".png"));
        }
        return Json.obj("data", Json.arr(items));
    }

    static String findAndroid() {
        return Json.data("remark", "版本" + Store.VERSION + "：修复已知问题", "android_version", Store.APK_URL,
                "number", Store.VERSION);
    }
}
