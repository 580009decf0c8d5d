/*
 * Stand-in for the account SDK's account-management server (guest upgrade to an email account or a
 * third-party account, link status, email bind with a mailed code, forgot password), which cannot be
 * had here. Uses the accounts and sessions of AccountEndpoints; keeps links, binds and sent codes in
 * memory. Mail is not sent: each mail is printed on one line.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import static standin.AccountEndpoints.ACCOUNTS;
import static standin.AccountEndpoints.ACCOUNT_ERROR;
import static standin.AccountEndpoints.ACCOUNT_EXIST;
import static standin.AccountEndpoints.ACCOUNT_UNEXIST;
import static standin.AccountEndpoints.APP_KEY;
import static standin.AccountEndpoints.EMAIL;
import static standin.AccountEndpoints.INVALID_SESSION;
import static standin.AccountEndpoints.OK;
import static standin.AccountEndpoints.PARAM_ERROR;
import static standin.AccountEndpoints.SESSIONS;
import static standin.AccountEndpoints.reply;
import static standin.AccountEndpoints.signed;

public final class ManageEndpoints {

    // statuses the SDK's BaseResponse names
    static final int CODE_ERROR = 6;
    static final int CODE_SENT = 110;
    static final int BINDED = 218;

    /** A code stays the one in force for this long; a send inside it answers 110. */
    static final long CODE_MILLIS = 60_000;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A code mailed for a bind. */
    static final class Code {
        String uuid;
        String code;
        long sentAt;
    }

    /** third-party identities ("open_name:open_id") by the account they are linked to */
    static final Map<String, AccountEndpoints.Account> LINKS = new ConcurrentHashMap<>();
    /** bound emails by account uuid */
    static final Map<String, String> BINDS = new ConcurrentHashMap<>();
    /** codes sent, by email */
    static final Map<String, Code> CODES = new ConcurrentHashMap<>();

    private ManageEndpoints() {
    }

    static void register() {
        StandInServer.register("/sdk/v4/changeAccount", form -> inSession(form, "sessionId", (account) -> {
            String username = form.get("username");
            if (account.type != 0) {
                return reply(BINDED, "this account is already bound", null);
            }
            if (username == null || !EMAIL.matcher(username).matches()) {
                return reply(ACCOUNT_ERROR, "invalid account", null);
            }
            if (ACCOUNTS.containsKey(username)) {
                return reply(ACCOUNT_EXIST, "this account already exists", null);
            }
            ACCOUNTS.remove(account.username);
            account.username = username;
            account.password = form.get("password");
            account.type = 1;
            ACCOUNTS.put(username, account);
            return reply(OK, "success", null);
        }, true));
        StandInServer.register("/sdk/v4/otherAccountUpgrade", form -> inSession(form, "sessionId", (account) -> {
            String openName = form.get("open_name");
            String openId = form.get("open_id");
            if (openName == null || openId == null || openId.isEmpty()) {
                return reply(PARAM_ERROR, "open_id or open_name missing", null);
            }
            if (LINKS.containsKey(openName + ":" + openId)) {
                return reply(BINDED, openName, null);
            }
            LINKS.put(openName + ":" + openId, account);
            if (account.type == 0) {
                account.type = 2;
            }
            return reply(OK, "success", null);
        }, true));
        StandInServer.register("/sdk/v4/getAllUserType", form -> inSession(form, "session_id", (account) -> {
            StringBuilder result = new StringBuilder(account.type == 0 ? "guest" : account.type == 1 ? "email" : "");
            for (Map.Entry<String, AccountEndpoints.Account> link : LINKS.entrySet()) {
                if (link.getValue() == account) {
                    result.append(result.length() > 0 ? "," : "").append(link.getKey().split(":")[0]);
                }
            }
            JSONObject data = new JSONObject();
            data.put("result", result.toString());
            return reply(OK, "success", data);
        }, false));
        StandInServer.register("/sdk/v4/checkEmailBinds", form -> inSession(form, "sessionId", (account) -> {
            JSONObject data = new JSONObject();
            data.put("uuid", account.uuid);
            String email = BINDS.get(account.uuid);
            if (email != null) {
                data.put("type", "2");
                data.put("email", email);
            }
            return reply(OK, "success", data);
        }, true));
        StandInServer.register("/sdk/v4/send", form -> inSession(form, "sessionId", (account) -> {
            String email = form.get("bind_info");
            if (email == null || !EMAIL.matcher(email).matches()) {
                return reply(ACCOUNT_ERROR, "invalid email", null);
            }
            if (BINDS.containsValue(email)) {
                return reply(BINDED, "this email is already bound", null);
            }
            Code sent = CODES.get(email);
            if (sent != null && sent.uuid.equals(account.uuid)
                    && System.currentTimeMillis() - sent.sentAt < CODE_MILLIS) {
                return reply(CODE_SENT, "a code was already sent to " + email + ", please check your mail", null);
            }
            Code code = new Code();
            code.uuid = account.uuid;
            code.code = String.format("%06d", RANDOM.nextInt(1_000_000));
            code.sentAt = System.currentTimeMillis();
            CODES.put(email, code);
            System.out.println("[mail] to " + email + ": your code is " + code.code);
            return reply(OK, "success", null);
        }, true));
        StandInServer.register("/sdk/v4/bind", form -> inSession(form, "sessionId", (account) -> {
            String email = form.get("bind_info");
            Code sent = email == null ? null : CODES.get(email);
            if (sent == null || !sent.uuid.equals(account.uuid) || !sent.code.equals(form.get("bind_code"))) {
                return reply(CODE_ERROR, "wrong code", null);
            }
            CODES.remove(email);
            BINDS.put(account.uuid, email);
            return reply(OK, "success", null);
        }, true));
        StandInServer.register("/password/SdkForgotPassword", form -> {
            String email = form.get("email");
            AccountEndpoints.Account account = email == null ? null : ACCOUNTS.get(email);
            if (account == null || account.type != 1) {
                return reply(ACCOUNT_UNEXIST, "account does not exist", null);
            }
            System.out.println("[mail] to " + email + ": a link to set a new password");
            return reply(OK, "a mail to set a new password was sent to " + email, null);
        });
    }

    /**
     * Looks the session up by the named field, checks the sign (with the session's key, or the app
     * key), then answers for the session's account.
     */
    private static JSONObject inSession(Map<String, String> form, String sessionField,
            Function<AccountEndpoints.Account, JSONObject> then, boolean sessionKey) {
        AccountEndpoints.Session session = SESSIONS.get(String.valueOf(form.get(sessionField)));
        if (session == null) {
            return reply(INVALID_SESSION, "invalid session", null);
        }
        return signed(form, sessionKey ? session.sessionKey : APP_KEY, () -> then.apply(session.account));
    }

    /** The code last mailed to this email, or null. */
    public static String sentCode(String email) {
        Code code = CODES.get(email);
        return code == null ? null : code.code;
    }
}
