/*
 * Stand-in for the account SDK's server (config, guest and email register, checkAccount, tLogin, login,
 * verify, logout, and the timeout monitor), which cannot be had here. Form POSTs on the paths the SDK
 * names; replies {status, desc, data}; each request's sign is checked the way the SDK computes it.
 * Accounts and sessions are kept in memory.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.regex.Pattern;

public final class AccountEndpoints {

    /** The app registered with this server: the app_id and app_key of the login entry in bcore_module_config.json. */
    static final String APP_ID = "1001";
    static final String APP_KEY = "ludo-account-app-key";
    /** The monitor's sign key, as the SDK writes it. */
    static final String MONITOR_KEY = "YOUR_MONITOR_SIGN_KEY";

    // statuses the SDK's BaseResponse names
    static final int OK = 0;
    static final int SIGN_ERROR = 1;
    static final int PARAM_ERROR = 2;
    static final int INVALID_SESSION = 10;
    static final int ACCOUNT_EXIST = 101;
    static final int PASSWORD_ERROR = 105;
    static final int ACCOUNT_UNEXIST = 201;
    static final int ACCOUNT_ERROR = 207;

    static final Pattern EMAIL = Pattern.compile("^[a-zA-Z0-9_\\-.]+@([a-zA-Z0-9\\-]+\\.)+[a-zA-Z]{2,}$");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An account: guests keep the password as issued, email accounts its MD5. */
    static final class Account {
        String uuid;
        String username;
        String password;
        int type; // 0 guest, 1 email
    }

    /** A login session. */
    static final class Session {
        String sessionId;
        String sessionKey;
        String token;
        int sequence;
        Account account;
    }

    /** accounts by username, sessions by sessionId */
    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();

    private AccountEndpoints() {
    }

    static void register() {
        StandInServer.register("/sdk/v4/config", form -> signed(form, APP_KEY, () -> config()));
        StandInServer.register("/sdk/v4/register", form -> signed(form, APP_KEY, () -> register(form)));
        StandInServer.register("/sdk/v4/checkAccount", form -> signed(form, APP_KEY, () -> {
            JSONObject data = new JSONObject();
            data.put("exist", ACCOUNTS.containsKey(String.valueOf(form.get("username"))) ? 1 : 0);
            data.put("isMobile", 0);
            data.put("mobile", "");
            data.put("isBind", 0);
            return reply(OK, "success", data);
        }));
        StandInServer.register("/sdk/v4/tLogin", form -> signed(form, APP_KEY,
                () -> login(form.get("username"), form.get("password"), 0)));
        StandInServer.register("/sdk/v4/login", form -> signed(form, APP_KEY,
                () -> login(form.get("username"), form.get("password"), 1)));
        StandInServer.register("/sdk/v4/verify", AccountEndpoints::verify);
        StandInServer.register("/sdk/v4/logout", form -> signed(form, APP_KEY, () -> {
            Session session = SESSIONS.remove(String.valueOf(form.get("sessionId")));
            return session == null ? reply(INVALID_SESSION, "invalid session", null) : reply(OK, "success", null);
        }));
        StandInServer.register("/api/monitor/failedreport", form -> signed(form, MONITOR_KEY,
                () -> reply(OK, "success", null)));
    }

    private static JSONObject config() {
        JSONArray data = new JSONArray();
        String[][] entries = {{"contractUrl", "/web/contract"}, {"supportUrl", "/web/support"},
                {"forgotpwdUrl", "/password/SdkForgotPassword"}};
        for (String[] entry : entries) {
            JSONObject item = new JSONObject();
            item.put("key", entry[0]);
            item.put("value", StandInServer.base() + entry[1]);
            item.put("menu", false);
            data.add(item);
        }
        return reply(OK, "success", data);
    }

    private static JSONObject register(Map<String, String> form) {
        if ("6".equals(form.get("type"))) {
            Account guest = newAccount("guest" + (ACCOUNTS.size() + 1) + "_" + random(3),
                    random(8), 0);
            JSONObject user = new JSONObject();
            user.put("username", guest.username);
            user.put("password", guest.password);
            return reply(OK, "success", user);
        }
        String username = form.get("username");
        String password = form.get("password");
        if (username == null || !EMAIL.matcher(username).matches()) {
            return reply(ACCOUNT_ERROR, "invalid account", null);
        }
        if (password == null || password.isEmpty()) {
            return reply(PARAM_ERROR, "password missing", null);
        }
        if (ACCOUNTS.containsKey(username)) {
            return reply(ACCOUNT_EXIST, "this account already exists", null);
        }
        newAccount(username, password, 1);
        JSONObject user = new JSONObject();
        user.put("username", username);
        return reply(OK, "success", user);
    }

    private static JSONObject login(String username, String password, int type) {
        Account account = username == null ? null : ACCOUNTS.get(username);
        if (account == null || account.type != type) {
            return reply(ACCOUNT_UNEXIST, "account does not exist", null);
        }
        if (!account.password.equals(password)) {
            return reply(PASSWORD_ERROR, "wrong account or password", null);
        }
        Session session = new Session();
        session.sessionId = random(16);
        session.sessionKey = random(16);
        session.sequence = 1;
        session.account = account;
        SESSIONS.put(session.sessionId, session);
        return sessionReply(session);
    }

    /** verify is signed with the session's key, so the session is looked up first. */
    private static JSONObject verify(Map<String, String> form) {
        Session session = SESSIONS.get(String.valueOf(form.get("sessionId")));
        if (session == null) {
            return reply(INVALID_SESSION, "invalid session", null);
        }
        return signed(form, session.sessionKey, () -> {
            session.sequence++;
            return sessionReply(session);
        });
    }

    private static JSONObject sessionReply(Session session) {
        session.token = random(16);
        JSONObject data = new JSONObject();
        data.put("sessionId", session.sessionId);
        data.put("sessionKey", session.sessionKey);
        data.put("sequence", session.sequence);
        data.put("token", session.token);
        data.put("uuid", session.account.uuid);
        return reply(OK, "success", data);
    }

    static Account newAccount(String username, String password, int type) {
        Account account = new Account();
        account.uuid = String.valueOf(100000 + ACCOUNTS.size() + 1);
        account.username = username;
        account.password = password;
        account.type = type;
        ACCOUNTS.put(username, account);
        return account;
    }

    /** Checks app_id, ts and sign (MD5 of the sorted "&k=v" texts, the first "&" dropped, then the key). */
    static JSONObject signed(Map<String, String> form, String key, Supplier<JSONObject> then) {
        if (!APP_ID.equals(form.get("app_id")) || form.get("ts") == null) {
            return reply(PARAM_ERROR, "app_id or ts missing", null);
        }
        if (!sign(form, key).equalsIgnoreCase(String.valueOf(form.get("sign")))) {
            return reply(SIGN_ERROR, "invalid sign", null);
        }
        return then.get();
    }

    static String sign(Map<String, String> form, String key) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                pairs.add("&" + entry.getKey() + "=" + entry.getValue());
            }
        }
        Collections.sort(pairs);
        return md5(String.join("", pairs).substring(1) + key);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject reply(int status, String desc, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        reply.put("desc", desc);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static String random(int bytes) {
        byte[] value = new byte[bytes];
        RANDOM.nextBytes(value);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, value));
    }
}
