// Stand-in for the app's backend (its state, accounts and rules): the real server can't be had here;
// members, codes, bikes, orders and records held in memory, every answer computed from them and the form.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** The one state of the backend replacement; every method holds its lock. */
final class Store {
    static final String IMG = "http://img.rideshare.example/";
    static final String H5 = "http://h5.rideshare.example/";
    static final String INVITE_URL = H5 + "invite.html?code=";
    static final String VERSION = "2.0";
    static final String APK_URL = "http://download.rideshare.example/app-" + VERSION + ".apk";
    /** The deposit tariff in yuan (the app's "judge"; MyWalletActivity shows 299 too). */
    static final String DEPOSIT = "299";
    static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    static final String ALIPAY = "支付宝支付";
    static final String WECHAT = "微信支付";
    static final String TITLE_DEPOSIT = "押金充值";
    static final String TITLE_FARE = "车费充值";

    private final Random random = new Random();
    private final Map<String, Records.Member> members = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new LinkedHashMap<>(); // phone -> {code, issued ms}
    final Map<String, Records.Bike> bikes = new LinkedHashMap<>();
    private final Map<String, Records.Order> orders = new LinkedHashMap<>();
    final List<Records.Journey> journeys = new ArrayList<>();
    final List<Records.WalletRecord> wallet = new ArrayList<>();
    final List<Records.PointRecord> points = new ArrayList<>();
    final List<Records.Message> messages = new ArrayList<>();
    final List<Records.Report> reports = new ArrayList<>();
    private int seq = 10000;

    /** A new number for a member, a journey or an order. */
    int nextSeq() {
        return ++seq;
    }

    // ---- lookups -------------------------------------------------------------------------------

    synchronized Records.Member byPhone(String phone) {
        for (Records.Member m : members.values()) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    synchronized Records.Member byId(String id) {
        return id == null ? null : members.get(id);
    }

    synchronized Records.Bike bikeByNo(String no) {
        return no == null ? null : bikes.get(no);
    }

    synchronized Records.Order order(String no) {
        return no == null ? null : orders.get(no);
    }

    synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    synchronized void expireCode(String phone) {
        String[] c = codes.get(phone);
        if (c != null) {
            c[1] = "0";
        }
    }

    // ---- codes and login -----------------------------------------------------------------------

    synchronized String sendCode(Map<String, String> f, String how) {
        String phone = f(f, "phone");
        if (!phone.matches("1\\d{10}")) {
            return Json.data("status", "0");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[" + how + "] to " + phone + ": 验证码 " + code);
        return Json.data("status", "1");
    }

    /** "2" ok, "1" wrong code, "0" no live code (expired or never sent). */
    private String checkCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE_MS) {
            return "0";
        }
        if (!c[0].equals(code)) {
            return "1";
        }
        codes.remove(phone);
        return "2";
    }

    synchronized String login(Map<String, String> f) {
        String phone = f(f, "phone");
        String status = checkCode(phone, f(f, "code"));
        if (!status.equals("2")) {
            return Json.data("status", status);
        }
        Records.Member m = byPhone(phone);
        if (m == null) {
            m = new Records.Member();
            m.memberID = String.valueOf(++seq);
            m.phone = phone;
            m.invitationCode = newInvitationCode();
            members.put(m.memberID, m);
        }
        m.mark = f(f, "mark");
        return Json.data("status", "2", "deposit", m.deposit, "user_Status", m.userStatus,
                "memberID", m.memberID, "judge", DEPOSIT);
    }

    private String newInvitationCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(letters.charAt(random.nextInt(letters.length())));
            }
            if (byCode(sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    private Records.Member byCode(String code) {
        for (Records.Member m : members.values()) {
            if (m.invitationCode.equals(code)) {
                return m;
            }
        }
        return null;
    }

    /** "1" this device holds the session (or nobody is logged in), "0" the member logged in elsewhere. */
    synchronized String sso(Map<String, String> f) {
        Records.Member m = byId(f(f, "memberID"));
        return Json.data("status", m != null && !m.mark.equals(f(f, "mark")) ? "0" : "1");
    }

    synchronized String logOff(Map<String, String> f) {
        Records.Member m = byId(f(f, "memberID"));
        if (m == null) {
            return Json.data("status", "error");
        }
        m.mark = "";
        return Json.data("status", "success");
    }

    synchronized String replacePhone(Map<String, String> f) {
        Records.Member m = byId(f(f, "memberID"));
        String phone = f(f, "phone");
        if (m == null) {
            return Json.data("status", "error");
        }
        String status = checkCode(phone, f(f, "code"));
        if (!status.equals("2")) {
            return Json.data("status", status);
        }
        Records.Member other = byPhone(phone);
        if (!m.name.equals(f(f, "realname")) || !m.idCard.equalsIgnoreCase(f(f, "idcard"))
                || (other != null && other != m)) {
            return Json.data("status", "error");
        }
        m.phone = phone;
        return Json.data("status", "success");
    }

    // ---- profile and certification -------------------------------------------------------------

    synchronized String homePage(Map<String, String> f) {
        Records.Member m = byId(f(f, "memberID"));
        if (m == null) {
            return Json.data("deposit", "0", "name", "", "money", money(0), "url", "");
        }
        settleWeChat(m);
        String name = !m.nickname.isEmpty() ? m.nickname : !m.name.isEmpty() ? m.name : m.phone;
        return Json.data("deposit", m.deposit, "name", name, "money", money(m.balance), "url", m.avatar);
    }

    synchronized String myInformation(Map<String, String> f) {
        Records.Member m = byId(f(f, "memberID"));
        if (m == null) {
            return Json.data("nickName", "no", "name", "no", "status", "N", "phone", "no", "head", "no");
        }
        String status = m.userStatus.equals("3") || m.userStatus.equals("5") ? "O"
                : m.userStatus.equals("4") ? "R" : "N";
        return Json.data("nickName", or(m.nickname, "no"), "name", or(m.name, "no"), "status", status,
                "phone", m.phone, "head", or(m.avatar, "no"));
    }

    synchronized String findPoint(Map<String, String> f) {
        Records.Member m = byPhone(f(f, "phone"));
        if (m == null) {
            return Json.data("status", "0", "point", "0", "money", money(0));
        }
        return Json.data("status", "1", "point", String.valueOf(m.points), "money", money(m.balance));
    }

    synchronized String getAvatar(Map<String, String> f) {
        Records.Member m = byId(f(f, "memberID"));
        return Json.data("url", m == null ? "" : m.avatar);
    }

    synchronized String byteImg(Map<String, String> f) {
        Records.Member m = byId(f(f, "memberID"));
        if (m == null || f(f, "byt").isEmpty()) {
            return Json.data("status", "0");
        }
        report("byteImg", f);
        m.avatar = IMG + "avatar_" + m.memberID + "_" + reports.size() + ".png";
        return Json.data("status", "1");
    }

    synchronized String updateNickName(Map<String, String> f) {
        Records.Member m = byId(f(f, "memberID"));
        String nick = f(f, "nickName", "nickname").trim();
        if (m == null || nick.isEmpty() || nick.length() > 20) {
            return Json.data("status", "error");
        }
        m.nickname = nick;
        return Json.data("status", "success");
    }

    synchronized String certification(Map<String, String> f) {
        Records.Member m = byId(f(f, "memberID"));
        String name = f(f, "realname", "name").trim();
        String idCard = f(f, "idcard", "idCard").trim().toUpperCase(Locale.ROOT);
        if (m == null || name.isEmpty() || !idCard.matches("\\d{17}[\\dX]") || idCardTaken(idCard, m)) {
            return Json.data("status", "error");
        }
        m.name = name;
        m.idCard = idCard;
        m.userStatus = "3";
        report("findCertification", f);
        return Json.data("status", "success");
    }

    private boolean idCardTaken(String idCard, Records.Member m) {
        for (Records.Member o : members.values()) {
            if (o != m && o.idCard.equalsIgnoreCase(idCard)) {
                return true;
            }
        }
        return false;
    }

    synchronized String abroadCertification(Map<String, String> f) {
        Records.Member m = byId(f(f, "memberID"));
        if (m == null) {
            return Json.data("user_Status", "", "res", "N");
        }
        String name = f(f, "realname").trim();
        String idCard = f(f, "idcard").trim();
        if (name.isEmpty() || idCard.isEmpty() || f(f, "nationality").trim().isEmpty()
                || f(f, "byt").isEmpty() || idCardTaken(idCard, m)) {
            return Json.data("user_Status", m.userStatus, "res", "N");
        }
        m.name = name;
        m.idCard = idCard;
        m.nationality = f(f, "nationality").trim();
        m.userStatus = "4";
        report("findAbroadCertification", f);
        return Json.data("user_Status", m.userStatus, "res", "Y");
    }

    synchronized String schoolCertification(Map<String, String> f) {
        if (byId(f(f, "memberID")) == null || f(f, "school").trim().isEmpty()
                || f(f, "name").trim().isEmpty() || f(f, "cardNumber").trim().isEmpty()) {
            return Json.data("status", "error");
        }
        report("findSchoolCertification", f);
        return Json.data("status", "success");
    }

    /** The operator's review of a foreigner certification: "5" when approved, back to "1" when not. */
    synchronized boolean reviewForeigner(String memberID, boolean approve) {
        Records.Member m = byId(memberID);
        if (m == null || !m.userStatus.equals("4")) {
            return false;
        }
        m.userStatus = approve ? "5" : "1";
        return true;
    }

    // ---- invitation ----------------------------------------------------------------------------

    synchronized String invitationCode(Map<String, String> f) {
        Records.Member m = byId(f(f, "memberID"));
        return Json.data("invitationCode", m == null ? "" : m.invitationCode);
    }

    /** Binds a friend's code: empty, unknown or one's own code is refused. */
    synchronized String bindCode(Map<String, String> f) {
        Records.Member m = byId(f(f, "memberID"));
        String code = f(f, "invitationCode", "InvitationCode").trim().toUpperCase(Locale.ROOT);
        Records.Member owner = code.isEmpty() ? null : byCode(code);
        if (m == null || owner == null || owner == m) {
            return Json.data("status", "fail");
        }
        m.boundCode = code;
        return Json.data("status", "success");
    }

    /** YaoQingActivity binds a code; the share callback posts point_name and earns a point. */
    synchronized String invite(Map<String, String> f) {
        if (f.containsKey("point_name")) {
            Records.Member m = byId(f(f, "memberID"));
            if (m == null || f(f, "point_name").isEmpty()) {
                return Json.data("status", "fail");
            }
            point(m, f(f, "point_name"), 1);
            return Json.data("status", "success");
        }
        return bindCode(f);
    }

    // ---- helpers shared with Rides and Ledger --------------------------------------------------------

    void walletRecord(Records.Member m, String remark, String amount, String mode) {
        Records.WalletRecord r = new Records.WalletRecord();
        r.memberID = m.memberID;
        r.remark = remark;
        r.createDate = time(System.currentTimeMillis());
        r.money = amount;
        r.mode = mode;
        wallet.add(r);
    }

    void point(Records.Member m, String name, int number) {
        Records.PointRecord p = new Records.PointRecord();
        p.memberID = m.memberID;
        p.pointName = name;
        p.time = time(System.currentTimeMillis());
        p.number = number;
        points.add(p);
        m.points += number;
    }

    Records.Report report(String kind, Map<String, String> f) {
        Records.Report r = new Records.Report();
        r.kind = kind;
        r.time = time(System.currentTimeMillis());
        r.fields.putAll(f);
        reports.add(r);
        return r;
    }

    Records.Order newOrder(Records.Member m, String title, double amount, String channel) {
        Records.Order o = new Records.Order();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + (++seq);
        o.memberID = m.memberID;
        o.title = title;
        o.amount = round2(amount);
        o.channel = channel;
        orders.put(o.orderNo, o);
        return o;
    }

    /** Settles a paid order once: a deposit is held, a fare top-up raises the balance. */
    void settle(Records.Order o) {
        Records.Member m = byId(o.memberID);
        if (o.settled || m == null) {
            return;
        }
        o.settled = true;
        if (o.title.equals(TITLE_DEPOSIT)) {
            m.deposit = money(o.amount);
            m.depositChannel = o.channel;
        } else {
            m.balance = round2(m.balance + o.amount);
        }
        walletRecord(m, o.title, "+" + money(o.amount), o.channel);
    }

    /** The WeChat server-to-server notification: paid WeChat orders of the member are settled. */
    void settleWeChat(Records.Member m) {
        for (Records.Order o : orders.values()) {
            if (!o.settled && o.memberID.equals(m.memberID) && o.channel.equals(WECHAT) && PaymentProvider.isPaid(o.orderNo)) {
                settle(o);
            }
        }
    }

    boolean hasOrder(Records.Member m, String orderNo) {
        Records.Order o = order(orderNo);
        return o != null && o.memberID.equals(m.memberID);
    }

    /** The bike the member is riding, null when none. */
    Records.Bike riding(Records.Member m) {
        for (Records.Bike b : bikes.values()) {
            if (m.memberID.equals(b.rider)) {
                return b;
            }
        }
        return null;
    }

    /** The form value, "" when absent; with several names, the first one present. */
    static String f(Map<String, String> f, String... names) {
        for (String n : names) {
            String v = f.get(n);
            if (v != null) {
                return v;
            }
        }
        return "";
    }

    static String or(String v, String empty) {
        return v.isEmpty() ? empty : v;
    }

    static double number(String s, double dflt) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
