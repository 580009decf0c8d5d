/*
 * Stand-in for the Facebook SDK's GraphRequest (facebook-core). Answers Graph paths from the users
 * the stand-in holds: the user who signed in last and that user's friends, as the login answer
 * named them (see com.facebook.login.LoginManager). "me", "me/friends" and "/<id>" are served,
 * with the fields asked for; a missing or expired token and an unknown id are errors. Callbacks
 * run on the main looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    /** Users by id, and the friends of each. */
    private static final Map<String, JSONObject> USERS = new LinkedHashMap<>();
    private static final Map<String, List<String>> FRIENDS = new LinkedHashMap<>();

    private final AccessToken token;
    private final String path;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, String path, Callback callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    /** Keeps the user who signed in and the friends the answer named ("id:Name,id:Name"). */
    public static void signIn(String id, String name, String email, String friends) {
        USERS.put(id, user(id, name, email));
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(friends)) {
            for (String entry : friends.split(",")) {
                String[] parts = entry.trim().split(":", 2);
                ids.add(parts[0]);
                if (!USERS.containsKey(parts[0])) {
                    USERS.put(parts[0], user(parts[0], parts.length > 1 ? parts[1] : "", null));
                }
            }
            FRIENDS.put(id, ids);
        } else if (!FRIENDS.containsKey(id)) {
            FRIENDS.put(id, ids);
        }
    }

    public static String userName(String id) {
        JSONObject user = USERS.get(id);
        return user == null ? "" : user.optString("name", "");
    }

    private static JSONObject user(String id, String name, String email) {
        JSONObject user = new JSONObject();
        try {
            name = name == null ? "" : name.trim();
            int space = name.indexOf(' ');
            user.put("id", id).put("name", name)
                    .put("first_name", space < 0 ? name : name.substring(0, space))
                    .put("last_name", space < 0 ? "" : name.substring(space + 1))
                    .put("picture", new JSONObject().put("data", new JSONObject()
                            .put("url", "https://graph.facebook.com/" + id + "/picture")));
            if (!TextUtils.isEmpty(email)) {
                user.put("email", email);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return user;
    }

    public static GraphRequest newMeRequest(AccessToken token, final GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, final GraphJSONArrayCallback callback) {
        return new GraphRequest(token, "me/friends", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject object = response.getJSONObject();
                callback.onCompleted(object == null ? null : object.optJSONArray("data"), response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String graphPath, Callback callback) {
        return new GraphRequest(token, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the SDK, which runs the request on a background task and returns a
     * GraphRequestAsyncTask, this resolves it at once on the calling thread from the users held in
     * memory and returns nothing. Only the callback is posted to the main looper.
     */
    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    Callback callback() {
        return callback;
    }

    /**
     * The SDK sends the request to the Graph API over the network. This answers from memory only
     * "me", "me/friends" (cut to the limit parameter, default 25) and the id of the signed-in user
     * or one of that user's friends. Any other path gets error #803.
     */
    GraphResponse execute() {
        if (token == null || token.isExpired()) {
            return error("An active access token must be used to query information about the current user.");
        }
        String me = token.getUserId();
        String p = path.startsWith("/") ? path.substring(1) : path;
        try {
            if (p.equals("me")) {
                return new GraphResponse(fields(USERS.get(me)), null);
            }
            if (p.equals("me/friends")) {
                if (!token.getPermissions().contains("user_friends")) {
                    return error("(#200) Requires user_friends permission");
                }
                JSONArray data = new JSONArray();
                List<String> friends = FRIENDS.get(me);
                int limit = TextUtils.isEmpty(parameters.getString("limit")) ? 25 : Integer.parseInt(parameters.getString("limit"));
                for (int i = 0; friends != null && i < friends.size() && i < limit; i++) {
                    data.put(fields(USERS.get(friends.get(i))));
                }
                return new GraphResponse(new JSONObject().put("data", data), null);
            }
            List<String> friends = FRIENDS.get(me);
            if (p.equals(me) || (friends != null && friends.contains(p))) {
                return new GraphResponse(fields(USERS.get(p)), null);
            }
        } catch (JSONException e) {
            return error(e.getMessage());
        }
        return error("(#803) Some of the aliases you requested do not exist: " + p);
    }

    private static GraphResponse error(String message) {
        return new GraphResponse(null, new FacebookRequestError(message));
    }

    /** The user with only the top-level fields asked for ("picture{url}" asks for picture). */
    private JSONObject fields(JSONObject user) throws JSONException {
        String asked = parameters.getString("fields");
        if (TextUtils.isEmpty(asked)) {
            return new JSONObject().put("id", user.getString("id")).put("name", user.getString("name"));
        }
        JSONObject out = new JSONObject();
        // Nested selections such as picture{url} are stripped here, so the whole stored value is
        // returned, whereas the Graph API returns only the subfields asked for.
        for (String field : asked.replaceAll("\\{[^}]*\\}", "").split(",")) {
            field = field.trim();
            if (user.has(field)) {
                out.put(field, user.get(field));
            }
        }
        return out;
    }
}
