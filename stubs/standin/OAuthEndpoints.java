/*
 * Stand-in for the account SDK server's third-party login (/sdk/v4/otherAuth), which cannot be had
 * here: a Facebook, Google or Twitter user (open_name, open_id) with the sign-in service's token in
 * other_ext gets an account of that channel (made at first login) and a session, kept with the
 * account server's accounts and sessions (AccountEndpoints).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class OAuthEndpoints {

    /** Channels by open_name, with the account type the SDK gives each. */
    private static final List<String> CHANNELS = Arrays.asList("", "", "facebook", "twitter", "googlenew");

    private OAuthEndpoints() {
    }

    static void register() {
        StandInServer.register("/sdk/v4/otherAuth", form -> AccountEndpoints.signed(form, AccountEndpoints.APP_KEY,
                () -> otherAuth(form)));
    }

    private static JSONObject otherAuth(Map<String, String> form) {
        String openId = form.get("open_id");
        int type = CHANNELS.indexOf(String.valueOf(form.get("open_name")));
        if (openId == null || openId.isEmpty() || type < 2 || !"4".equals(form.get("type"))) {
            return AccountEndpoints.reply(AccountEndpoints.PARAM_ERROR, "open_id, open_name or type missing", null);
        }
        String token;
        try {
            token = JSON.parseObject(form.get("other_ext")).getString("token");
        } catch (RuntimeException e) {
            token = null;
        }
        if (token == null || token.isEmpty()) {
            return AccountEndpoints.reply(AccountEndpoints.PARAM_ERROR, "sign-in token missing", null);
        }
        String username = form.get("open_name") + ":" + openId;
        AccountEndpoints.Account account = AccountEndpoints.ACCOUNTS.get(username);
        if (account == null) {
            account = AccountEndpoints.newAccount(username, "", type);
        }
        AccountEndpoints.Session session = new AccountEndpoints.Session();
        session.sessionId = random();
        session.sessionKey = random();
        session.token = random();
        session.sequence = 1;
        session.account = account;
        AccountEndpoints.SESSIONS.put(session.sessionId, session);
        JSONObject data = new JSONObject();
        data.put("sessionId", session.sessionId);
        data.put("sessionKey", session.sessionKey);
        data.put("sequence", session.sequence);
        data.put("token", session.token);
        data.put("uuid", account.uuid);
        return AccountEndpoints.reply(AccountEndpoints.OK, "success", data);
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
