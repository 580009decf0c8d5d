/*
 * Connects a Cocos2d-x JavaScript game to the Facebook Android SDK: login follow-up, friend lists
 * cached to files, game requests and app invites, Open Graph sharing, and App Events analytics.
 * Work that touches dialogs or Graph requests is posted to the activity's UI thread. Results go
 * back to the script through evalString on the GL thread. The game-request flow shares static
 * state: SendRequestToMultiFriends queues ids, each dialog success looks up the recipients, and
 * the batch callback either sends the next chunk or reports the total. init must run first, and
 * onLogin must run before requests or shares so that callbackManager and the dialogs exist.
 */
package com.obvenia.ludo.extend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.elvano.android.framework.JsonUtils;

import java.io.File;
import java.io.FileReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookInterface {
    /**
     * Running count of recipients whose profiles resolved, summed across every chunk of one
     * multi-friend send; clearTmpBuffer resets it to zero.
     */
    private static int successSendCount;
    private static AppEventsLogger appEventslogger;
    /**
     * True while readyToSendFriendIds still holds ids after the last chunk was taken; the batch
     * callback reads it to decide whether to send another chunk or report the result.
     */
    private static boolean needRecsToSendFriends;
    /**
     * Queue of ids still waiting to be sent, drained from the front in chunks of 50.
     */
    private static LinkedList<String> readyToSendFriendIds;
    /**
     * Set by sendGameRequest (1 for explicit ids or app users, 2 for non-users) and passed to the
     * server report after the dialog succeeds.
     */
    private static int sendGameFriendType;
    /**
     * Title, message and data of the current multi-friend send, reused for every chunk;
     * SendRequestToMultiFriends must set it before RecvSendToFriend reads it.
     */
    private static String[] sendTag;
    private static final String TAG = "FacebookInterface";
    /**
     * Created fresh on each successful onLogin; it stays null until then, and onActivityResult
     * forwards nothing while it is null.
     */
    public static CallbackManager callbackManager;
    private static AppActivity mActivity;
    private static AppInviteDialog appInviteDialog;
    private static GameRequestDialog gameRequestDialog;
    private static HashMap<String, String> eventhashMap = new HashMap<String, String>();
    /**
     * Set by init; trackEvent does nothing until it is true.
     */
    private static Boolean isInited = false;

    // Sends the next chunk of at most 50 pending friend ids as a game request.
    private static void RecvSendToFriend(String title, String message, String dataJson) {
        // Example: 120 queued ids send 50, then 50, then 20. The flag is true after the first two
        // chunks and false after the last.
        List<String> ids = new ArrayList<String>();
        while (ids.size() < 50 && !readyToSendFriendIds.isEmpty()) {
            ids.add(readyToSendFriendIds.pollFirst());
        }
        needRecsToSendFriends = !readyToSendFriendIds.isEmpty();
        if (!ids.isEmpty()) {
            // The parameters are ignored; sendTag supplies the text, and isAppUser is true,
            // although explicit ids take priority in sendGameRequest anyway.
            sendGameRequest(sendTag[0], sendTag[1], sendTag[2], TextUtils.join(",", ids), true);
        }
    }

    public static void SendRequestToMultiFriends(String list, String title, String message, String dataJson) {
        // Replaces any queue left from an earlier send. Ids are split on commas only, so spaces
        // around them are kept.
        readyToSendFriendIds = new LinkedList<String>(Arrays.asList(list.split(",")));
        sendTag = new String[]{title, message, dataJson};
        // Only the first chunk is sent here; later chunks are sent from the game-request success
        // callback.
        RecvSendToFriend(sendTag[0], sendTag[1], sendTag[2]);
    }

    public static void clearFriendsCache() {
        JsonFileInterface.deleteFile("app_friends");
    }

    private static void clearTmpBuffer() {
        Log.e("clearTmpBuffer", "1");
        try {
            // Resetting the count here ends the running total of the current send, so the next
            // send starts from zero.
            successSendCount = 0;
            mActivity.runOnGLThread(new Runnable() {
                @Override public void run() {
                    // Declaring the variable with the || fallback lets the script reuse an
                    // existing FacebookHelper or fetch it through cc.getObj.
                    Cocos2dxJavascriptJavaBridge.evalString("var FacebookHelper = FacebookHelper || cc.getObj('FacebookHelper');" + "FacebookHelper.clearTmpPlayerInfoForSendTicket()");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the path names an existing regular file and the delete succeeds;
     * directories and missing paths give false.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if ((file.exists()) && (file.isFile())) {
            return file.delete();
        }
        return false;
    }

    /**
     * Type codes used in this class: 1 for one recipient, 4 for more than one, 2 for cancel, 3 for
     * error. count is the number of recipients reported.
     */
    private static void executeInviteFriendCallback(final int type, final int count) {
        Log.e("executeInviteFriendCB", "type: " + type + ", count: " + count);
        mActivity.runOnGLThread(new Runnable() {
            @Override public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("var FacebookHelper = FacebookHelper || cc.getObj('FacebookHelper');FacebookHelper.FacebookResultPopup(" + type + "," + count + ")");
            }
        });
    }

    public static String getAppFriends() {
        return JsonFileInterface.readFile("app_friends");
    }

    private static void getFriends() {
        // A finishing activity cannot host the request, so the fetch is skipped and the cache
        // stays empty.
        if (mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override public void run() {
                // Without the user_friends permission the friends endpoint has nothing to return,
                // so no request is made.
                if (!hasGivenFriendsPermission()) {
                    return;
                }
                GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
                    @Override public void onCompleted(JSONArray objects, GraphResponse response) {
                        FacebookRequestError error = response.getError();
                        if (error != null) {
                            if (error.getErrorMessage() != null) {
                                Log.d(TAG, error.getErrorMessage());
                            }
                            // On error the cache file, already cleared by onLogin, is left as it
                            // is.
                            return;
                        }
                        saveAppFriendsToFile(objects);
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, picture{url}, name, first_name, last_name");
                // Asks for up to 3000 friends in one page; no further pages are requested.
                parameters.putString("limit", "3000");
                request.setParameters(parameters);
                request.executeAsync();
            }
        });
    }

    public static String getInvitableFriends() {
        return JsonFileInterface.readFile("invitable_friends");
    }

    private static String getWritablePath() {
        return Cocos2dxHelper.getWritablePath();
    }

    public static boolean hasGivenFriendsPermission() {
        try {
            AccessToken token = AccessToken.getCurrentAccessToken();
            // A missing token gives false rather than an exception.
            return token != null ? token.getPermissions().contains("user_friends") : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasPublishPermission() {
        try {
            // If there is no token, getPermissions throws inside the try and the method returns
            // false.
            AccessToken token = AccessToken.getCurrentAccessToken();
            Log.e("publishPremission", token.getPermissions().toString());
            return token.getPermissions().contains("publish_actions");
        } catch (Exception e) {}
        return false;
    }

    public static void init(AppActivity activity) {
        mActivity = activity;
        // The logger is bound to this activity and is used by revenu and trackEvent, so init must
        // come before either.
        appEventslogger = AppEventsLogger.newLogger(activity);
        isInited = true;
    }

    /**
     * trackEvent renames game event names and parameter keys to Facebook standard names only after
     * this has filled the map. Calling it again overwrites the same entries.
     */
    public static void initEventMap() {
        eventhashMap.put("af_levelup", "fb_mobile_level_achieved");
        eventhashMap.put("af_createrole", "fb_mobile_complete_registration");
        eventhashMap.put("af_initiated_checkout", "fb_mobile_initiated_checkout");
        eventhashMap.put("level", "fb_level");
        eventhashMap.put("accountType", "fb_registration_method");
        eventhashMap.put("contentId", "fb_content_id");
        eventhashMap.put("contentType", "fb_content_type");
        eventhashMap.put("numItems", "fb_num_items");
        eventhashMap.put("paymentInfoAvailable", "fb_payment_info_available");
        eventhashMap.put("currency", "fb_currency");
    }

    /**
     * Both dialogs register with the given CallbackManager, so their results arrive only when
     * onActivityResult forwards activity results to it.
     */
    private static void initRequestFlow(Activity activity, CallbackManager callbackManager) {
        appInviteDialog = new AppInviteDialog(activity);
        appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
            @Override public void onCancel() {
                Log.d(TAG, "Request cancelled");
            }

            @Override public void onError(FacebookException exception) {
                Log.d(TAG, "Got error " + exception.toString());
            }

            @Override public void onSuccess(AppInviteDialog.Result result) {
                Log.d(TAG, "Got callback from request " + result.toString());
            }
        });

        gameRequestDialog = new GameRequestDialog(activity);
        gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            public void onCancel() {
                Log.d(TAG, "onCancel");
                // Clearing the flag stops chunking, so ids still queued are never sent.
                needRecsToSendFriends = false;
                clearTmpBuffer();
                executeInviteFriendCallback(2, 0);
            }

            public void onError(FacebookException error) {
                Log.d(TAG, error.getMessage());
                clearTmpBuffer();
                // Unlike cancel, this leaves needRecsToSendFriends as it was.
                executeInviteFriendCallback(3, 0);
            }

            public void onSuccess(GameRequestDialog.Result result) {
                List<String> recipientIds = result.getRequestRecipients();
                Log.e(TAG, "Success 1");
                // With no recipients, nothing is reported and no further chunk is sent.
                if (recipientIds != null && recipientIds.size() > 0) {
                    // Look up each recipient's profile, then report them all once the batch finishes.
                    GraphRequestBatch profileBatch = new GraphRequestBatch();
                    // One Bundle with the same field list is shared by every lookup in the batch.
                    final Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,first_name,last_name");
                    // Shared by all per-recipient callbacks; only profiles that load without error
                    // are appended, so the count can be lower than the number of recipients.
                    final JSONArray array = new JSONArray();
                    for (int i = 0; i < recipientIds.size(); i++) {
                        String item = recipientIds.get(i);
                        Log.e("FacebookInterface 2", item);
                        try {
                            GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/" + item, new GraphRequest.Callback() {
                                public void onCompleted(GraphResponse response) {
                                    if (response.getError() != null) {
                                        return;
                                    }
                                    JSONObject info = response.getJSONObject();
                                    if (info != null) {
                                        array.put(info);
                                    }
                                }
                            });
                            request.setParameters(parameters);
                            profileBatch.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs once after every request in the batch has completed, so the array holds
                    // every profile that resolved.
                    profileBatch.addCallback(new GraphRequestBatch.Callback() {
                        @Override public void onBatchCompleted(GraphRequestBatch batch) {
                            try {
                                sendInviteFriendIdToServer(array.toString(), sendGameFriendType);
                                // Example: chunks that resolve 50 and 20 profiles give 70, which
                                // reports type 4; a single resolved recipient reports type 1.
                                successSendCount = successSendCount + array.length();
                                if (needRecsToSendFriends) {
                                    // Chains the next chunk, and its dialog's success comes back
                                    // here, so the whole queue is sent one dialog at a time.
                                    RecvSendToFriend(sendTag[0], sendTag[1], sendTag[2]);
                                } else {
                                    int type = 1;
                                    if (successSendCount > 1) {
                                        type = 4;
                                    }
                                    executeInviteFriendCallback(type, successSendCount);
                                    // The popup is queued before the reset, so the count it shows
                                    // is taken before clearTmpBuffer sets it to zero.
                                    clearTmpBuffer();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    profileBatch.executeAsync();
                }
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * param must be JSON holding an integer "code"; only code 1 continues.
     */
    public static void onLogin(String param) {
        com.alibaba.fastjson.JSONObject info = JsonUtils.parseObject(param);
        int code = info.getInteger("code");
        Log.e(TAG, "code:" + code);
        if (1 != code) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override public void run() {
                // The manager must exist before initRequestFlow, because the dialogs register with
                // it. Each login replaces the manager and both dialogs.
                callbackManager = CallbackManager.Factory.create();
                initRequestFlow(mActivity, callbackManager);
                // The old cache is removed before the fetch, so a failed fetch leaves no stale
                // friend list.
                clearFriendsCache();
                getFriends();
            }
        });
    }

    public static String readFile(String fileName) {
        String writePath = getWritablePath();
        // An empty writable path leaves fileName as given, relative to the process's working
        // directory.
        if (writePath.length() > 0) {
            fileName = writePath + "/" + fileName;
        }
        Log.e(TAG, fileName);
        try (FileReader reader = new FileReader(fileName)) {
            StringBuffer buf = new StringBuffer();
            char[] chars = new char[1024];
            int numRead = 0;
            // Reads 1024 characters at a time until read returns -1 at end of file.
            while ((numRead = reader.read(chars)) > 0) {
                buf.append(chars, 0, numRead);
            }
            return buf.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // Any failure, such as a missing file, is logged and gives null instead of a partial
        // result.
        return null;
    }

    public static void requestPublishAction() {
        if (mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    // Runs on the UI thread because it starts a login activity from mActivity.
                    LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList(new String[] { "publish_actions" }));
                } catch (Exception e) {
                    Log.d(TAG, "Request Publish action: " + e.getMessage());
                }
            }
        });
    }

    /**
     * revenue is sent as the event value; the three strings go into the bundle under Facebook's
     * standard parameter keys.
     */
    public static void revenu(float revenue, String inAppPurchaseType, String boughtItemInfo, String currency) {
        Log.e(TAG, "revenu: " + revenue);
        Bundle in_app_parameters = new Bundle();
        in_app_parameters.putString("fb_currency", currency);
        in_app_parameters.putString("fb_content_type", inAppPurchaseType);
        in_app_parameters.putString("fb_content_id", boughtItemInfo);
        appEventslogger.logEvent("fb_mobile_purchase", revenue, in_app_parameters);
    }

    /**
     * Rebuilds app_friends from scratch, keyed by friend id. A repeated id keeps its last entry.
     * An entry without picture.data throws JSONException and is skipped.
     */
    private static void saveAppFriendsToFile(JSONArray objects) {
        com.alibaba.fastjson.JSONObject friends = new com.alibaba.fastjson.JSONObject();
        for (int i = 0; i < objects.length(); i++) {
            try {
                JSONObject info = objects.getJSONObject(i);
                if (info != null) {
                    com.alibaba.fastjson.JSONObject player = new com.alibaba.fastjson.JSONObject();
                    player.put("name", info.optString("name", ""));
                    player.put("username", info.optString("username", ""));
                    player.put("firstname", info.optString("first_name", ""));
                    player.put("lastname", info.optString("last_name", ""));
                    player.put("url", info.getJSONObject("picture").getJSONObject("data").optString("url", ""));
                    friends.put(info.optString("id"), player);
                }
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }
        }
        Log.e(TAG, "app_friends");
        JsonFileInterface.WriteFile("app_friends", friends.toString());
    }

    private static void saveInvitableFriendsToFile(JSONArray objects) throws JSONException {
        // Merges into what is already stored; text that does not parse as JSON starts an empty
        // object instead.
        String text = JsonFileInterface.readFile("invitable_friends");
        Log.e(TAG, text);
        JSONObject friends;
        try {
            friends = new JSONObject(text);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            friends = new JSONObject();
        }
        for (int i = 0; i < objects.length(); i++) {
            // getJSONObject sits outside the inner try, so a malformed element ends the method
            // with a JSONException and nothing is written.
            JSONObject info = objects.getJSONObject(i);
            if (info != null) {
                try {
                    // Entries without an id are skipped. Stored entries always have an empty url,
                    // because the picture is not read here.
                    if (info.has("id")) {
                        JSONObject player = new JSONObject();
                        player.put("name", info.optString("name", ""));
                        player.put("username", info.optString("username", ""));
                        player.put("firstname", info.optString("first_name", ""));
                        player.put("lastname", info.optString("last_name", ""));
                        player.put("url", "");
                        friends.put(info.optString("id"), player);
                    }
                } catch (JSONException e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        }
        JsonFileInterface.WriteFile("invitable_friends", friends.toString());
    }

    /**
     * title and message only go to the log; the invite carries just the app link and a preview
     * image.
     */
    public static void sendAppRequest(final String title, final String message, final String arg1, final String appLinkUrl) {
        if (mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override public void run() {
                Log.d(TAG, "AppInviteDialog.canShow : " + AppInviteDialog.canShow());
                Log.d(TAG, title);
                Log.d(TAG, message);
                Log.d(TAG, appLinkUrl);
                // If the dialog cannot be shown, nothing happens and no callback fires.
                if (AppInviteDialog.canShow()) {
                    AppInviteContent.Builder builder = new AppInviteContent.Builder();
                    builder.setApplinkUrl(appLinkUrl);
                    builder.setPreviewImageUrl("http://cdn.example/cover.png");
                    AppInviteContent content = builder.build();
                    appInviteDialog.show(content);
                }
            }
        });
    }

    public static void sendGameRequest(final String title, final String message, final String dataJson, final String facebookIds, final boolean isAppUser) {
        Log.d("sendGameRequest", "title: " + title + " , message: " + message + " , dataJson: " + dataJson + " , facebookIds: " + facebookIds + " , isAppUser: " + isAppUser);
        if (mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override public void run() {
                GameRequestContent.Builder builder = new GameRequestContent.Builder();
                builder.setData(dataJson);
                builder.setMessage(message);
                builder.setTitle(title);
                // Explicit ids take priority over the isAppUser filter.
                if (!facebookIds.isEmpty()) {
                    builder.setTo(facebookIds);
                    sendGameFriendType = 1;
                } else {
                    if (isAppUser) {
                        builder.setFilters(GameRequestContent.Filters.APP_USERS);
                        sendGameFriendType = 1;
                    } else {
                        builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
                        sendGameFriendType = 2;
                    }
                }
                GameRequestContent content = builder.build();
                // If the content cannot be shown, no dialog opens and no callback fires, so a
                // multi-friend send stops at this chunk.
                if (gameRequestDialog.canShow(content)) {
                    gameRequestDialog.show(content);
                }
            }
        });
    }

    private static void sendInviteFriendIdToServer(final String friendIdsJson, final int friendType) {
        Log.e("sendFriendIdToServer", friendIdsJson);
        // Escape for embedding in a single-quoted JavaScript string literal.
        final String escapedJson = friendIdsJson.replace("\\", "\\\\").replace("'", "\\'");
        try {
            mActivity.runOnGLThread(new Runnable() {
                @Override public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("var FacebookHelper = FacebookHelper || cc.getObj('FacebookHelper');" + "FacebookHelper.sendInviteFriendIdToServer('" + escapedJson + "', " + friendType + ")");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares only when a current token exists and photoUrl names an existing file; iWillReward
     * only goes to the log.
     */
    public static void shareFacebookPost(String photoUrl, String message, boolean iWillReward) {
        Log.d(TAG, "About to share Post on Facebook " + photoUrl + " m: " + message + " Will Reward ? " + iWillReward);
        AccessToken token;
        try {
            token = AccessToken.getCurrentAccessToken();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (null == token) {
            return;
        }
        File file = new File(photoUrl);
        if (file.exists()) {
            // The local file is decoded into a bitmap and attached to the action as a
            // user-generated photo.
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            SharePhoto photo = new SharePhoto.Builder().setBitmap(myBitmap).setUserGenerated(true).build();
            ShareOpenGraphObject object = new ShareOpenGraphObject.Builder().putString("og:type", "books.book").putString("og:title", "Play it now!").putString("og:description", "Hey! Come with play for us!!").putString("og:url", "https://play.google.com/store/apps/details?id=com.yoozoogames.ludogameallstar").putString("books:isbn", "0-553-57340-3").build();
            ShareOpenGraphAction action = new ShareOpenGraphAction.Builder().setActionType("books.reads").putObject("book", object).putPhoto("image", photo).build();
            // setPreviewPropertyName must match the "book" key given to putObject on the action.
            ShareOpenGraphContent content = new ShareOpenGraphContent.Builder().setPreviewPropertyName("book").setAction(action).build();
            ShareDialog shareDialog = new ShareDialog(mActivity);
            // The callback registers with whatever callbackManager holds now, so a share before
            // onLogin gets no result callback.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override public void onSuccess(Sharer.Result result) {
                    Log.e("shareCB", "user share success");
                }

                @Override public void onCancel() {
                    Log.e("shareCB", "user cancel");
                }

                @Override public void onError(FacebookException error) {
                    error.printStackTrace();
                }
            });
            // AUTOMATIC lets the SDK choose how to present the dialog.
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    /**
     * value must be a JSON object. Keys and the event name are renamed through eventhashMap when a
     * mapping exists. Values that are not a listed scalar type, such as nested objects, are
     * dropped. eventValue may be an integer or a decimal number. It is both logged as the value
     * sum and kept in the bundle.
     */
    public static void trackEvent(String eventName, String value) {
        // Nothing is logged until init has run.
        if (isInited) {
            Log.e(TAG, eventName);
            Log.e(TAG, " trackingEvent event =" + eventName);
            Bundle bundle = new Bundle();
            com.alibaba.fastjson.JSONObject parameters = JsonUtils.parseObject(value);

            boolean eventValueExist = false;
            double eventValue = 0;
            Iterator it = parameters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry el = (Map.Entry)it.next();
                String key = (String)el.getKey();
                Object val = el.getValue();
                if (key.equals("eventValue")) {
                    eventValueExist = true;
                    // Example: {"level":5,"eventValue":2} with af_levelup logs
                    // fb_mobile_level_achieved with value 2.0. Its bundle holds fb_level=5 and
                    // eventValue=2, since eventValue has no mapping.
                    eventValue = ((Number)val).doubleValue();
                }
                // Renaming happens after the eventValue check, so that check always compares the
                // key as the game sent it.
                if (eventhashMap.containsKey(key)) {
                    key = eventhashMap.get(key);
                }
                if (val instanceof Integer) {
                    bundle.putInt(key, ((Integer)val).intValue());
                } else if (val instanceof String) {
                    bundle.putString(key, ((String)val));
                } else if (val instanceof Double) {
                    bundle.putDouble(key, ((Double)val).doubleValue());
                } else if (val instanceof Float) {
                    bundle.putFloat(key, ((Float)val).floatValue());
                } else if (val instanceof Long) {
                    bundle.putLong(key, ((Long)val).longValue());
                } else if (val instanceof Boolean) {
                    bundle.putBoolean(key, ((Boolean)val).booleanValue());
                } else if (val instanceof BigDecimal) {
                    bundle.putDouble(key, ((BigDecimal)val).doubleValue());
                }
            }
            if (eventhashMap.containsKey(eventName)) {
                eventName = eventhashMap.get(eventName);
            }
            Log.e(TAG, "EventName: " + eventName + ", Number: " + eventValue);
            // Without eventValue, the event is logged with no value sum.
            if (eventValueExist) {
                appEventslogger.logEvent(eventName, eventValue, bundle);
            } else {
                appEventslogger.logEvent(eventName, bundle);
            }
        }
    }

    /**
     * Logs the outcome of a share through the SDK's share callback interface.
     */
    private static FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override public void onCancel() {
            Log.d("FacebookInterface", "Facebook sharing cancel");
        }

        @Override public void onError(FacebookException error) {
            Log.d("FacebookInterface", "Facebook sharing Error: " + error.toString());
        }

        @Override public void onSuccess(Sharer.Result result) {
            Log.d("FacebookInterface", "Facebook sharing Success: " + result.getPostId());
        }
    };
}
