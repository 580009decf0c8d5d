/*
 * Stand-in for the platform's server (login verify, order id, Google receipt report, products by
 * scheme, order list and finish), which cannot be had here. Form POSTs on the paths bcore_config.json
 * names; replies {status, msg, ...} with status 1 for success. It keeps the platform's RSA private key
 * (the public half is PlatformConst.PUBLIC_KEY), the platform accounts, the schemes and the orders
 * in memory; a login is checked against the account server's sessions.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

public final class PlatformEndpoints {

    /** The platform's private key (Base64 PKCS#8), the other half of PlatformConst.PUBLIC_KEY. */
    private static final String PRIVATE_KEY =
            "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQDPxUofevuCo7qJ58u46d2Sc0Oji7tLrqCTKtJElcrp8T9Q"
            + "S3FCv2QFHazvPBGtTT28uRV05EmFbXiUdd4B22oSBaGOtKlEh+1+vd+HvISJ3HXV3bytbm8vihNRoy31i4fkTUPtjCUO81Is"
            + "UKYI0ikgu2CZ+9G9QPYXpbayBwLFk45dSEyHDqVSnCr2ThqRH3M0PQc2/KjlRQa7pIEkKfPDMjvySmnyrMoNx7NS7M1w8Xsl"
            + "PmouWwZWkcW7hN2l7Z5o7Q8FJWCPb8weyIhJTjIFvgs5Bw7xjEiFL0tg3/1Pp8n43RPL+qVmgR8h4wBO1SpGzTP3pwhLXYup"
            + "sYcsXMKnAgMBAAECggEASm4lSxi+AANSYHPKzd/tsbicCvsUKh0RRhdJgytcKSl04nlcRiqVFKYYXQ2aUYiBrNlq/9iGJAfe"
            + "8eQ1l1m4amNdCGfc2YGOSWCQsqoMmuyAxBAutryAlTm0CQNZhASrtlQdmPwjDHOLRPfROwi6lhC6Hv+Ql+ktH7SMOcN8MTWw"
            + "xQfEJ3Ul51K3q0Ot01Ccfyb2VwLsIf3g8qN07O5yFLkpNjSfVDuMfOsJHbsfdnr2kb5JcD5sH19e90GUOYszibXaky7KoXd2"
            + "fFVpcgQYidgu3IOcl8dfIdTCnvZzZ5CF4siXoJ9WmeYb6spssCdqBCnmILQUXSbSP8KsSA2FTQKBgQD5UnmaEBLQopTMc6QG"
            + "A3VtMXm6/HAthnCJiKXTmO198BwTFK0ctOjNyiIYRyJ4TloHm+nGL1NqlEJ+6oqxPXSx+lp/ZbPsHyTA+b8TlAyvwplc0FHs"
            + "ijp/eogjTy1zhibbivKxTp7Gnu23GDPBfNi5JauZgLCHlvYxJmQt07edFQKBgQDVVeihYvdNO3aNb6vRiX/e1ci6YyF7+f6g"
            + "4e3+dtB0ly63XecKP5JPP/ud0Xen6B0sNI8Aqfwr6bNd4eknBo4C2J7/255hr7GaJ1KMVoEwHJyDvqdUJMW8DXvV0UDvjfUW"
            + "Xhl2xjsmcaTjOj32n6bgPEcgYyBMGdvG+ujbVMEnywKBgDhoA2DqoAcZsUZsJ0DBCZERr3OxZwO1tcI36yRrJdfnOcLLW7rx"
            + "5vWf9IS/mznSqCWujX4r+NhVAJJMJ+Kff8ZAWLcX4FPcW+lY13Tres9M3HuWGeLFByUOKLysTiEjyajDz9JzchKHpEpXLGZr"
            + "A3En56HL7qROcBaAlAuWKaVdAoGADAB8SPAPZ6nrvoNE0FIC/p9aXpoLHTVwTM7JG+LFUXnb5/cBc4MmEQ1Rc4yARdL6KS1/"
            + "yhLGHBZWv/ZgrpBg1uom79AENgyzWi/SJhELzZAegg7szQAQm8bKa7oNBC0hV7PNjPAUDdKg6yOwrrpGoiDiA4FwJLfjtGsT"
            + "RJudDkcCgYAzE7rKM6Hgez6Uwaet/4z7D577YU4/0SErZM/9pEgBPuQhz9E+UWBjIwyP7AtRg9xThl6+KIN43yU3PSYa5DfM"
            + "Mk231YgG3hsNHX3dAF72Q9yGo5/0L6ntklW0WtV8S78aezOde0cgwoY90YCMWINfcDn1QhNzsgsbb/cb2vwOIQ==";

    /** The salt the products request signs its scheme id with. */
    static final String SCHEME_SALT = "SIGN_SALT_PLACEHOLDER";

    /** An order made by getOrderId. */
    static final class Order {
        String orderId;
        String userId;
        String serverId;
        String roleId;
        String productId;
        String relPid;
        String amount;
        String state = "created"; // created, paid, finished
        String transactionId;
    }

    /** platform user ids by account uuid */
    static final Map<String, String> USERS = new ConcurrentHashMap<>();
    /** scheme id -> (game product id -> store product id) */
    static final Map<String, Map<String, String>> SCHEMES = new ConcurrentHashMap<>();
    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_USER = new AtomicLong(10001);
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);

    static {
        Map<String, String> scheme = new LinkedHashMap<>();
        scheme.put("coins_100", "ludo.coins.100");
        scheme.put("coins_550", "ludo.coins.550");
        scheme.put("coins_1200", "ludo.coins.1200");
        scheme.put("vip_month", "ludo.vip.month");
        SCHEMES.put("1", scheme);
    }

    private PlatformEndpoints() {
    }

    static void register() {
        StandInServer.register("/Api/Login/loginVerify", PlatformEndpoints::loginVerify);
        StandInServer.register("/Api/Order/getOrderId", PlatformEndpoints::orderId);
        StandInServer.register("/Api/Pay/googleReceipt", PlatformEndpoints::receipt);
        StandInServer.register("/Api/getProductsByScheme", PlatformEndpoints::products);
        StandInServer.register("/Api/Enquiry/getOrderList_C", PlatformEndpoints::orderList);
        StandInServer.register("/Api/Enquiry/finishOrder_C", PlatformEndpoints::finishOrder);
    }

    /**
     * token = Base64(Base64(RSA blocks of the login JSON) & osdk_conf_id & channel id & time); the login
     * JSON's uuid and token must be a live session of the account server for user_id.
     */
    private static JSONObject loginVerify(Map<String, String> form) {
        String uid = form.get("user_id");
        JSONObject login;
        try {
            String token = new String(Base64.getDecoder().decode(form.get("token")), StandardCharsets.UTF_8);
            login = JSON.parseObject(decrypt(token.split("&")[0]));
        } catch (Exception e) {
            return StandInServer.reply(-1, "token invalid: " + e);
        }
        if (login == null || uid == null || !uid.equals(login.getString("uuid"))) {
            return StandInServer.reply(-1, "token does not match user_id");
        }
        boolean live = false;
        for (AccountEndpoints.Session session : AccountEndpoints.SESSIONS.values()) {
            if (uid.equals(session.account.uuid) && String.valueOf(session.token).equals(login.getString("token"))) {
                live = true;
                break;
            }
        }
        if (!live) {
            return StandInServer.reply(-2, "session expired, please log in again");
        }
        String userId = USERS.computeIfAbsent(uid, k -> String.valueOf(NEXT_USER.getAndIncrement()));
        JSONObject ticket = new JSONObject();
        ticket.put("user_id", userId);
        ticket.put("osdk_user_id", uid);
        JSONObject data = new JSONObject();
        data.put("uuid", uid);
        data.put("account_type", login.getString("account_type"));
        JSONObject reply = StandInServer.reply(1, "ok");
        reply.put("data", data.toJSONString());
        reply.put("osdk_ticket", Base64.getEncoder().encodeToString(ticket.toJSONString().getBytes(StandardCharsets.UTF_8)));
        return reply;
    }

    /** Decrypts the RSA blocks (256 bytes each) of Base64 text with the private key. */
    private static String decrypt(String base64) throws Exception {
        byte[] data = Base64.getDecoder().decode(base64);
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += 256) {
            out.write(cipher.doFinal(data, off, Math.min(256, data.length - off)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A new order for a platform user; rel_pid is the store product when the scheme names one. */
    private static JSONObject orderId(Map<String, String> form) {
        String userId = form.get("user_id");
        if (userId == null || !USERS.containsValue(userId)) {
            return StandInServer.reply(-3, "user not logged in");
        }
        String productId = form.get("product_id");
        if (productId == null || productId.isEmpty()) {
            return StandInServer.reply(-4, "product_id is empty");
        }
        try {
            Float.parseFloat(String.valueOf(form.get("amount")));
        } catch (NumberFormatException e) {
            return StandInServer.reply(-5, "amount invalid");
        }
        Order order = new Order();
        order.orderId = "LD" + System.currentTimeMillis() / 1000 + String.format("%04d", NEXT_ORDER.getAndIncrement());
        order.userId = userId;
        order.serverId = form.get("server_id");
        order.roleId = form.get("game_role_id");
        order.productId = productId;
        order.amount = form.get("amount");
        Map<String, String> scheme = SCHEMES.get(String.valueOf(form.get("scheme_id")));
        order.relPid = scheme == null ? null : scheme.get(productId);
        ORDERS.put(order.orderId, order);
        JSONObject reply = StandInServer.reply(1, "ok");
        reply.put("orderId", order.orderId);
        if (order.relPid != null) {
            reply.put("rel_pid", order.relPid);
        }
        return reply;
    }

    /** receipt = Base64({"data": purchase JSON, "sign": signature}); marks the order paid. */
    private static JSONObject receipt(Map<String, String> form) {
        Order order = ORDERS.get(String.valueOf(form.get("order_id")));
        if (order == null && String.valueOf(form.get("custom_data")).contains("elvano_integration_product")) {
            order = outOfAppOrder(form);
        }
        if (order == null) {
            return StandInServer.reply(-1, "order not found");
        }
        JSONObject purchase;
        try {
            JSONObject receipt = JSON.parseObject(new String(Base64.getDecoder().decode(form.get("receipt")), StandardCharsets.UTF_8));
            purchase = JSON.parseObject(receipt.getString("data"));
        } catch (Exception e) {
            return StandInServer.reply(-2, "receipt invalid: " + e);
        }
        if (purchase == null) {
            return StandInServer.reply(-2, "receipt has no purchase");
        }
        synchronized (order) {
            if ("created".equals(order.state)) {
                order.state = "paid";
                order.transactionId = form.get("transaction_id");
            }
        }
        return StandInServer.reply(1, "ok");
    }

    /** A purchase made outside the game has no order here: it is booked as one, once per store order id. */
    private static synchronized Order outOfAppOrder(Map<String, String> form) {
        String transactionId = form.get("transaction_id");
        for (Order order : ORDERS.values()) {
            if (transactionId != null && transactionId.equals(order.transactionId)) {
                return order;
            }
        }
        if (form.get("user_id") == null || !USERS.containsValue(form.get("user_id"))) {
            return null;
        }
        Order order = new Order();
        order.orderId = "LD" + System.currentTimeMillis() / 1000 + String.format("%04d", NEXT_ORDER.getAndIncrement());
        order.userId = form.get("user_id");
        order.serverId = form.get("server_id");
        order.roleId = form.get("game_role_id");
        order.productId = form.get("product_id");
        order.relPid = form.get("product_id");
        order.amount = form.get("amount");
        ORDERS.put(order.orderId, order);
        return order;
    }

    /** sign = md5(scheme_id + salt), lower-case hex. */
    private static JSONObject products(Map<String, String> form) {
        String schemeId = String.valueOf(form.get("scheme_id"));
        if (!AccountEndpoints.md5(schemeId + SCHEME_SALT).equals(form.get("sign"))) {
            return StandInServer.reply(-1, "sign error");
        }
        Map<String, String> scheme = SCHEMES.get(schemeId);
        if (scheme == null) {
            return StandInServer.reply(-2, "scheme not found");
        }
        JSONObject reply = StandInServer.reply(1, "ok");
        reply.put("data", new JSONObject(new LinkedHashMap<String, Object>(scheme)));
        return reply;
    }

    /** The user's paid orders not yet finished, as JSON array text under "data". */
    private static JSONObject orderList(Map<String, String> form) {
        String userId = form.get("userId");
        JSONArray ids = new JSONArray();
        for (Order order : ORDERS.values()) {
            if (order.userId.equals(userId) && "paid".equals(order.state)) {
                ids.add(order.orderId);
            }
        }
        JSONObject reply = StandInServer.reply(1, "ok");
        reply.put("data", ids.toJSONString());
        return reply;
    }

    private static JSONObject finishOrder(Map<String, String> form) {
        Order order = ORDERS.get(String.valueOf(form.get("orderId")));
        if (order == null || !order.userId.equals(form.get("userId"))) {
            return StandInServer.reply(-1, "order not found");
        }
        synchronized (order) {
            if (!"paid".equals(order.state)) {
                return StandInServer.reply(-2, "order is " + order.state);
            }
            order.state = "finished";
        }
        return StandInServer.reply(1, "ok");
    }
}
