package backend;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the payment providers' own side (WeChat Pay and Alipay): billing services that can't be had here.
 * Every pay request answers unpaid. Only a test's own call to answerPaid(true) makes the next requests answer paid;
 * the orders paid so are kept, and the backend replacement asks for them as the real server would be notified.
 */
public final class PaymentProvider {
    private static volatile boolean answerPaid;
    private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

    private PaymentProvider() {
    }

    /** Test-only switch: whether the next pay requests are answered paid. */
    public static void answerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** One pay request for an order, made by a billing stand-in; true when it is answered paid. */
    public static boolean pay(String orderNo) {
        if (!answerPaid || orderNo == null || orderNo.isEmpty()) {
            return false;
        }
        paidOrders.add(orderNo);
        return true;
    }

    public static boolean isPaid(String orderNo) {
        return orderNo != null && paidOrders.contains(orderNo);
    }
}
