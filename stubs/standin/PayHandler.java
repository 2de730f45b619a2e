package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN: the pay server (not the real one), which the app reaches at {@code http://<host>:<pay port>} with a
 * form-encoded POST to the root path (PayOrderRequest, PayCheckTask). In the local environment the pay port is the
 * stand-in's HTTP port.
 * <ul>
 * <li>{@code request_type=get_order} (user_id, source, product_code {@code xxxxx_<tier>}): makes an order for the
 * tier's jewels ({@link #TIER_IDOU}); replies {@code {"status":0, "source", "order_id", "prepay_id"}}.</li>
 * <li>{@code request_type=check_order} (user_id, source, order_id) and {@code exchange_idou} (the same for Google
 * Play, plus {@code sign}): credits the order's jewels once, when the order was paid. Nothing here pays an order:
 * only {@link #markPaid(String)}, a test's own call, does; an unpaid order answers {@link #UNPAID} and adds
 * nothing. Every check replies {@code status, source, order_id} and the user's jewel balance {@code idou}.</li>
 * </ul>
 */
public class PayHandler implements HttpHandler {

    public static final int OK = 0, BAD_REQUEST = 1, NO_ORDER = 2, UNPAID = 3, BAD_SIGN = 4, ALREADY_CREDITED = 5;

    /** Jewels of the recharge tiers 0..6 (StoreRechargeActivity). */
    public static final int[] TIER_IDOU = {60, 300, 1280, 3280, 6180, 11980, 19980};

    /** The prefix of the Google Play check's signature, as PayCheckTask makes it. */
    static final String SIGN_PREFIX = "SIGN_SECRET_PLACEHOLDER";

    /** An order as the pay server keeps it. */
    public static class Order {
        public final String orderId;
        public final int userId;
        public final String source;
        public final int idou;
        public volatile boolean paid;
        public volatile boolean credited;

        Order(String orderId, int userId, String source, int idou) {
            this.orderId = orderId;
            this.userId = userId;
            this.source = source;
            this.idou = idou;
        }
    }

    private final StandInState state;
    public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();

    public PayHandler(StandInState state) {
        this.state = state;
    }

    /** Marks an order paid, as a real payment would; only tests call this. False when no such order. */
    public boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            return false;
        }
        o.paid = true;
        return true;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.params(ex);
        String type = p.get("request_type");
        if (!"/".equals(ex.getRequestURI().getPath()) || !"POST".equalsIgnoreCase(ex.getRequestMethod())
                || type == null) {
            StandInServer.replyJson(ex, 404, StandInServer.status(404));
            return;
        }
        StandInState.User u;
        try {
            u = state.user(Integer.parseInt(p.get("user_id")));
        } catch (NumberFormatException e) {
            u = null;
        }
        String source = p.get("source") == null ? "" : p.get("source");
        if (type.equals("get_order")) {
            StandInServer.replyJson(ex, 200, order(u, source, p.get("product_code")));
        } else if (type.equals("check_order") || type.equals("exchange_idou")) {
            StandInServer.replyJson(ex, 200, check(u, source, p));
        } else {
            StandInServer.replyJson(ex, 200, StandInServer.status(BAD_REQUEST));
        }
    }

    private Map<String, Object> order(StandInState.User u, String source, String productCode) {
        int tier = -1;
        if (productCode != null && productCode.lastIndexOf('_') >= 0) {
            try {
                tier = Integer.parseInt(productCode.substring(productCode.lastIndexOf('_') + 1));
            } catch (NumberFormatException e) {
                tier = -1;
            }
        }
        if (u == null || source.isEmpty() || tier < 0 || tier >= TIER_IDOU.length) {
            return StandInServer.status(BAD_REQUEST);
        }
        Order o = new Order(UUID.randomUUID().toString().replace("-", ""), u.userId, source, TIER_IDOU[tier]);
        orders.put(o.orderId, o);
        Map<String, Object> m = StandInServer.status(OK);
        m.put("source", source);
        m.put("order_id", o.orderId);
        m.put("prepay_id", "prepay_" + o.orderId);
        return m;
    }

    private Map<String, Object> check(StandInState.User u, String source, Map<String, String> p) {
        String orderId = p.get("order_id") == null ? "" : p.get("order_id");
        int status;
        if (u == null) {
            status = BAD_REQUEST;
        } else {
            Order o = orders.get(orderId);
            if (o == null || o.userId != u.userId || !o.source.equals(source)) {
                status = NO_ORDER;
            } else if (source.equals("gp")
                    && !md5Hex(SIGN_PREFIX + orderId + source + u.userId).equalsIgnoreCase(p.get("sign"))) {
                status = BAD_SIGN;
            } else {
                synchronized (state) {
                    if (!o.paid) {
                        status = UNPAID;
                    } else if (o.credited) {
                        status = ALREADY_CREDITED;
                    } else {
                        o.credited = true;
                        u.idou += o.idou;
                        status = OK;
                    }
                }
            }
        }
        Map<String, Object> m = StandInServer.status(status);
        m.put("source", source);
        m.put("order_id", orderId);
        m.put("idou", String.valueOf(u == null ? 0 : u.idou));
        return m;
    }

    static String md5Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
