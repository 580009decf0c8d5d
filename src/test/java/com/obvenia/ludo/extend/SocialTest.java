package com.obvenia.ludo.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** Facebook and Google sign-in and the game's Facebook jobs, through the bridge, the SDK and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    private static final String FB = "var FacebookHelper = FacebookHelper || cc.getObj('FacebookHelper');FacebookHelper.";
    private static final String LH = "var LoginHelper = LoginHelper || cc.getObj('LoginHelper');LoginHelper.";
    private static final String RESULT = "var GameResultHandler = GameResultHandler || cc.getObj('GameResultHandler');GameResultHandler.onModule('platform', '";

    /** The activities as the system stacks them, and the sign-in or dialog intent the host is to answer. */
    private final Deque<Activity> stack = new ArrayDeque<>();
    private ShadowActivity.IntentForResult pending;
    private Activity pendingFrom;
    private static long lastStart;

    @Before
    public void setUp() throws InterruptedException {
        StandInServer.start();
        LoginManager.getInstance().logOut();
        // the platform takes one init per 2 s of the wall clock: the next game starts that much later
        Thread.sleep(Math.max(0, lastStart + 2100 - System.currentTimeMillis()));
        lastStart = System.currentTimeMillis();
        js().clear();
        stack.push(Robolectric.buildActivity(AppActivity.class).setup().get());
        awaitJs(RESULT + "init'");
        js().clear();
    }

    private static List<String> js() {
        return Cocos2dxJavascriptJavaBridge.EVALUATED;
    }

    /** Runs the looper, opens started activities and drops finished ones, until done (about 15 s at most). */
    private void await(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(stack.peek()).getNextStartedActivityForResult()) != null) {
                if (started.intent.getComponent() == null) {
                    pending = started;
                    pendingFrom = stack.peek();
                } else {
                    try {
                        Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
                        stack.push(Robolectric.buildActivity(cls, started.intent).setup().get());
                    } catch (ClassNotFoundException e) {
                        throw new AssertionError(e);
                    }
                }
            }
            while (stack.size() > 1 && stack.peek().isFinishing()) {
                stack.pop();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private String awaitJs(String prefix) {
        await(() -> last(prefix) != null);
        String found = last(prefix);
        assertNotNull("no JavaScript " + prefix, found);
        return found;
    }

    private static String last(String prefix) {
        synchronized (js()) {
            for (int i = js().size() - 1; i >= 0; i--) {
                if (js().get(i).startsWith(prefix)) {
                    return js().get(i);
                }
            }
        }
        return null;
    }

    private Intent awaitRequest(String action) {
        await(() -> pending != null);
        assertNotNull("no " + action, pending);
        assertEquals(action, pending.intent.getAction());
        return pending.intent;
    }

    private void answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = pending;
        pending = null;
        shadowOf(pendingFrom).callOnActivityResult(request.requestCode, resultCode, data);
    }

    /** The platform's "login" result the game got, after clearing the older ones. */
    private JSONObject loginResult() {
        String text = awaitJs(RESULT + "login', '");
        js().clear();
        return JSONObject.parseObject(text.substring((RESULT + "login', '").length(), text.length() - 2)
                .replace("\\\\", "\\").replace("\\'", "'"));
    }

    private void facebookSignIn(String friends) {
        LoginExtendInterface.facebookLogin();
        awaitRequest(LoginManager.ACTION_LOGIN);
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "1001").putExtra("name", "Ann Lee")
                .putExtra("email", "ann@x.example").putExtra("friends", friends));
        assertEquals(1, loginResult().getIntValue("code"));
    }

    @Test
    public void facebookLoginReachesTheGameWithFriendsAndProfile() {
        facebookSignIn("2001:Bo Chan,2002:Cy Dee");
        assertTrue(LoginExtendInterface.getLoginState());
        assertTrue(LoginExtendInterface.isFBAccessTokenValid());
        assertTrue(FacebookInterface.hasGivenFriendsPermission());
        assertFalse(FacebookInterface.hasPublishPermission());
        await(() -> FacebookInterface.getAppFriends().contains("2002"));
        JSONObject friends = JSONObject.parseObject(FacebookInterface.getAppFriends());
        assertEquals(2, friends.size());
        assertEquals("Chan", friends.getJSONObject("2001").getString("lastname"));

        LoginExtendInterface.fetchFBInfo();
        assertEquals(LH + "fetchFBInfoResult('1001', 'Ann Lee', 'http://graph.facebook.com/1001/picture?type=large', 'ann@x.example')",
                awaitJs(LH + "fetchFBInfoResult("));

        FacebookInterface.requestPublishAction();
        assertTrue(awaitRequest(LoginManager.ACTION_LOGIN).getStringArrayExtra("permissions")[0].equals("publish_actions"));
        answer(Activity.RESULT_OK, new Intent());
        assertTrue(FacebookInterface.hasPublishPermission());

        // a logout first, then the Facebook login again
        LoginExtendInterface.loginFBWithLogout();
        awaitRequest(LoginManager.ACTION_LOGIN);
        assertFalse(LoginExtendInterface.isFBAccessTokenValid());
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(999, loginResult().getIntValue("code"));
    }

    @Test
    public void facebookCancelAndErrorReachTheGameAsSdkCodes() {
        LoginExtendInterface.loginFacebook();
        awaitRequest(LoginManager.ACTION_LOGIN);
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(999, loginResult().getIntValue("code"));

        LoginExtendInterface.facebookLogin();
        awaitRequest(LoginManager.ACTION_LOGIN);
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "network down"));
        assertEquals(666, loginResult().getIntValue("code"));
        assertFalse(LoginExtendInterface.getLoginState());
        assertFalse(LoginExtendInterface.isFBAccessTokenValid());

        LoginExtendInterface.fetchFBInfo();
        assertEquals(LH + "fetchFBInfoResult('', '', '', '')", awaitJs(LH + "fetchFBInfoResult("));
    }

    @Test
    public void googleLoginAnswersTheGameWithTheGoogleUser() {
        LoginExtendInterface.loginGoogle();
        awaitRequest(GoogleSignInApi.ACTION_SIGN_IN);
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(666, loginResult().getIntValue("code"));

        LoginExtendInterface.loginGoogle();
        awaitRequest(GoogleSignInApi.ACTION_SIGN_IN);
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "g-77").putExtra("displayName", "Gil O'Neil")
                .putExtra("photoUrl", "http://photo.example/g.png"));
        String other = awaitJs(RESULT + "otherFunction'");
        assertTrue(other, other.contains("GoogleLogin"));
        assertEquals(1, loginResult().getIntValue("code"));
        LoginExtendInterface.fetchGPInfo();
        assertEquals(LH + "fetchGPInfoResult('g-77', 'Gil O\\'Neil', 'http://photo.example/g.png')", awaitJs(LH + "fetchGPInfoResult("));
    }

    /** Sends a game request and answers its dialog; returns the recipients the dialog was given. */
    private String request(Runnable send, int resultCode, Intent answer) {
        send.run();
        String to = awaitRequest(GameRequestDialog.ACTION).getStringExtra("to");
        answer(resultCode, answer);
        return to;
    }

    @Test
    public void friendRequestsGoInChunksOf50AndReportTheResolvedRecipients() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            ids.add(String.valueOf(3000 + i));
        }
        facebookSignIn(ids.stream().map(id -> id + ":Friend " + id).collect(Collectors.joining(",")));
        ids.add("9999"); // no friend: its lookup fails

        String first = request(() -> FacebookInterface.SendRequestToMultiFriends(String.join(",", ids), "T", "M", "{}"),
                Activity.RESULT_OK, new Intent());
        assertEquals(String.join(",", ids.subList(0, 50)), first);
        String second = request(() -> { }, Activity.RESULT_OK, new Intent());
        assertEquals("9999", second);
        awaitJs(FB + "FacebookResultPopup(");
        List<String> sent = js().stream().filter(t -> t.startsWith(FB + "sendInviteFriendIdToServer(")).collect(Collectors.toList());
        assertEquals(2, sent.size());
        String json = sent.get(0).substring((FB + "sendInviteFriendIdToServer('").length(), sent.get(0).lastIndexOf("', "));
        assertEquals(50, JSONArray.parseArray(json).size());
        assertTrue(sent.get(0).endsWith(", 1)"));
        assertTrue(sent.get(1).startsWith(FB + "sendInviteFriendIdToServer('[]', 1)"));
        assertEquals(FB + "FacebookResultPopup(4,50)", last(FB + "FacebookResultPopup("));
        assertNotNull(last(FB + "clearTmpPlayerInfoForSendTicket()"));

        // non-users picked in the dialog: type 2, one recipient
        js().clear();
        request(() -> FacebookInterface.sendGameRequest("T", "M", "{}", "", false), Activity.RESULT_OK, new Intent().putExtra("to", "3001"));
        assertEquals(FB + "FacebookResultPopup(1,1)", awaitJs(FB + "FacebookResultPopup("));
        assertTrue(last(FB + "sendInviteFriendIdToServer(").contains("\"first_name\":\"Friend\"") && last(FB + "sendInviteFriendIdToServer(").endsWith(", 2)"));

        // cancel stops the chain; error ends the request
        js().clear();
        request(() -> FacebookInterface.SendRequestToMultiFriends(String.join(",", ids), "T", "M", "{}"), Activity.RESULT_CANCELED, null);
        assertEquals(FB + "FacebookResultPopup(2,0)", awaitJs(FB + "FacebookResultPopup("));
        js().clear();
        request(() -> FacebookInterface.sendGameRequest("T", "M", "{}", "3001", true), Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals(FB + "FacebookResultPopup(3,0)", awaitJs(FB + "FacebookResultPopup("));
    }

    @Test
    public void inviteShareAndEvents() throws Exception {
        facebookSignIn("");
        FacebookInterface.sendAppRequest("T", "M", "", "https://app.example/link");
        assertEquals("https://app.example/link", awaitRequest(AppInviteDialog.ACTION).getStringExtra("applinkUrl"));
        answer(Activity.RESULT_OK, new Intent());

        File photo = new File(stack.peek().getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1});
        }
        FacebookInterface.shareFacebookPost(photo.getPath(), "M", true);
        assertEquals("Play it now!", awaitRequest(ShareDialog.ACTION).getStringExtra("title"));
        answer(Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));

        FacebookInterface.trackEvent("af_levelup", "{\"level\":3,\"eventValue\":2}");
        FacebookInterface.revenu(2.5f, "inapp", "coins", "USD");
        List<String> events = ShadowLog.getLogsForTag("AppEventsLogger").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(List.of("event fb_mobile_level_achieved value=2.0 {eventValue=2, fb_level=3}",
                "event fb_mobile_purchase value=2.5 {fb_content_id=coins, fb_content_type=inapp, fb_currency=USD}"), events);
    }
}
