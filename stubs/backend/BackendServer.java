// Stand-in for the app's backend server: the real one can't be had here. A small working replacement on
// the JDK's HTTP server: it answers every path the app posts to, whatever host the URL names (the app
// reaches it through the JVM proxy properties http.proxyHost/http.proxyPort), from its state in memory.
// The lock's close and the in-ride update, which the real system pushes to the app, are Java calls here.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/** The backend replacement: {@code java -cp target/classes backend.BackendServer 8080}. */
public final class BackendServer {
    private final Store store = new Store();
    private final Rides rides = new Rides(store);
    private final Ledger ledger = new Ledger(store);
    private final HttpServer server;
    private final ExecutorService executor;
    private String errorPath;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on port " + s.port());
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
            } else if (ex.getRequestMethod().equals("GET") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else {
                Map<String, String> form = form(ex);
                String json = takeError(path) ? Json.obj("status", "error")
                        : path.endsWith(".action") ? answer(path, form) : null;
                if (json == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes("UTF-8"));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private String answer(String path, Map<String, String> f) {
        switch (path) {
            case "/sendMessage.action": return store.sendCode(f, "SMS");
            case "/sendVoiceMessage.action": return store.sendCode(f, "VOICE");
            case "/member/login.action": return store.login(f);
            case "/SSO.action": return store.sso(f);
            case "/LogOff.action": return store.logOff(f);
            case "/ReplacePhone.action": return store.replacePhone(f);
            case "/HomePage.action": return store.homePage(f);
            case "/findMyInformation.action": return store.myInformation(f);
            case "/findPoint.action": return store.findPoint(f);
            case "/getAvatar.action": return store.getAvatar(f);
            case "/byteImg.action": return store.byteImg(f);
            case "/updateNickName.action": return store.updateNickName(f);
            case "/findCertification.action": return store.certification(f);
            case "/findAbroadCertification.action": return store.abroadCertification(f);
            case "/findSchoolCertification.action": return store.schoolCertification(f);
            case "/findInvitationCode.action": return store.invitationCode(f);
            case "/updateInvitationCode.action": return store.bindCode(f);
            case "/InvitationCode.action": return store.invite(f);
            case "/getUrlAddress.action": return Json.data("url", Store.INVITE_URL);
            case "/findBike.action": return rides.findBike(f);
            case "/reqOrderquery.action": return rides.openLock(f);
            case "/Appointment.action": return rides.appointment(f);
            case "/CancelBooking.action": return rides.cancelBooking(f);
            case "/findBeep.action": return rides.findBeep(f);
            case "/findMoney.action": return ledger.findMoney(f);
            case "/refunds.action": return ledger.refund(f, Store.ALIPAY);
            case "/refundSuccess.action": return ledger.refund(f, Store.WECHAT);
            case "/findDetailed.action": return ledger.findDetailed(f);
            case "/getPayInfo.action": return ledger.getPayInfo(f);
            case "/pay.action": return ledger.pay(f);
            case "/Altogether.action": return ledger.altogether(f);
            case "/findJourney.action": return ledger.findJourney(f);
            case "/sumData.action": return ledger.sumData(f);
            case "/findDetails.action": return ledger.findDetails(f);
            case "/Details.action": return ledger.details(f);
            case "/EndPoint.action": return ledger.endPoint(f);
            case "/findByPoint.action": return ledger.pointRecords(f, false);
            case "/findAll.action": return ledger.pointRecords(f, true);
            case "/findMessage.action": return ledger.findMessage(f);
            case "/BikeImg.action": return ledger.bikeReport("BikeImg", f, "1", "0");
            case "/updateBikeFault.action": return ledger.bikeReport("updateBikeFault", f, "R", "N");
            case "/saveReport_illegal_stop.action": return ledger.bikeReport("saveReport_illegal_stop", f, "success", "error");
            case "/notOpenlock.action": return ledger.bikeReport("notOpenlock", f, "success", "error");
            case "/saveRefund_audit.action": return ledger.refundAudit(f);
            case "/findH5.action": return Ledger.findH5(f);
            case "/findImg.action": return Ledger.findImg();
            case "/findAndroid.action": return Ledger.findAndroid();
            default: return null;
        }
    }

    /** The url-encoded form of the body, and of the query string if any. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        Map<String, String> f = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            if (!part.isEmpty()) {
                int eq = part.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
                f.put(k, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return f;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A small PNG drawn for the name: a colour of its own with a lighter square in the middle. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(name.hashCode() & 0xFFFFFF);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                boolean inner = x >= 8 && x < 24 && y >= 8 && y < 24;
                img.setRGB(x, y, (inner ? c.brighter() : c).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The update download: an archive naming the version, not an installable package. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(Store.VERSION.getBytes("UTF-8"));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ---- for tests: the devices and the state ---------------------------------------------------

    /** The phone's live code, issued by SMS or voice (the SMS stand-in) and not yet used; null if none. */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    /** Lets the phone's code lapse, as if its 5 minutes had passed. */
    public void expireCode(String phone) {
        store.expireCode(phone);
    }

    /** The next post to the path gets an error reply without data, {"status":"error"}. */
    public synchronized void answerErrorOnce(String path) {
        errorPath = path;
    }

    /** Whether the error reply that answerErrorOnce asked for has gone out. */
    public synchronized boolean errorAnswered() {
        return errorPath == null;
    }

    private synchronized boolean takeError(String path) {
        boolean error = path.equals(errorPath);
        errorPath = error ? null : errorPath;
        return error;
    }

    /** The lock of the bike closes now: the ride ends with its duration by the clock. Null if not riding. */
    public String closeLock(String bikeNo) {
        Records.Bike b = store.bikeByNo(bikeNo);
        return b == null ? null : rides.closeLock(bikeNo, Rides.minutesSince(b.rideStart), null, null);
    }

    /** The lock closes after a ride of the given minutes, where the bike stands. */
    public String closeLock(String bikeNo, int minutes) {
        return rides.closeLock(bikeNo, minutes, null, null);
    }

    /** The lock closes after a ride of the given minutes at the given position. */
    public String closeLock(String bikeNo, int minutes, double closeLat, double closeLng) {
        return rides.closeLock(bikeNo, minutes, closeLat, closeLng);
    }

    /** The in-ride push message (cmd "normal") for the bike's ride by the clock; null if not riding. */
    public String rideUpdate(String bikeNo) {
        return rides.rideUpdate(bikeNo, null);
    }

    public String rideUpdate(String bikeNo, int minutes) {
        return rides.rideUpdate(bikeNo, minutes);
    }

    /** The operator's review of a foreigner certification ("4" -> "5", or back to "1"). */
    public boolean reviewForeigner(String memberID, boolean approve) {
        return store.reviewForeigner(memberID, approve);
    }

    public Records.Member member(String phone) {
        return store.byPhone(phone);
    }

    public Records.Member memberById(String memberID) {
        return store.byId(memberID);
    }

    public Records.Bike bike(String bikeNo) {
        return store.bikeByNo(bikeNo);
    }

    public Records.Order order(String orderNo) {
        return store.order(orderNo);
    }

    /** Stored uploads and reports of one kind (the path's name: "byteImg", "BikeImg", "updateBikeFault", ...). */
    public List<Records.Report> reports(String kind) {
        synchronized (store) {
            List<Records.Report> out = new ArrayList<>();
            for (Records.Report r : store.reports) {
                if (r.kind.equals(kind)) {
                    out.add(r);
                }
            }
            return out;
        }
    }

    public List<Records.Journey> journeys(String memberID) {
        synchronized (store) {
            List<Records.Journey> out = new ArrayList<>();
            for (Records.Journey j : store.journeys) {
                if (j.memberID.equals(memberID)) {
                    out.add(j);
                }
            }
            return out;
        }
    }
}
