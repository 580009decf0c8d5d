/*
 * Drives the game's Facebook and Google sign-in and its Facebook requests, invites, shares and
 * event logging under Robolectric, with a fresh GameTestSupport for each test. Each step calls a
 * static method of LoginExtendInterface or FacebookInterface and waits for the intent it starts,
 * matched by its action. It then answers that intent with a result code and extras, and checks
 * what came back: the code in the game's login result, or JavaScript text recorded in the bridge's
 * EVALUATED list. That list is a static field shared by every test, so later sections clear it
 * before they wait for a call that an earlier section may also have made.
 */
package com.obvenia.ludo.extend;

import static com.obvenia.ludo.GameTestSupport.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.obvenia.ludo.GameTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Facebook and Google sign-in and the game's Facebook jobs, through the bridge, the SDK and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * Every JavaScript call to FacebookHelper starts with this text, so the assertions match on it
     * as a prefix and then check the arguments that follow.
     */
    private static final String FB = "var FacebookHelper = FacebookHelper || cc.getObj('FacebookHelper');FacebookHelper.";
    private static final String LH = "var LoginHelper = LoginHelper || cc.getObj('LoginHelper');LoginHelper.";
    private GameTestSupport game;

    @Before
    public void setUp() {
        game = GameTestSupport.start();
    }

    /**
     * Hands back the bridge's static list itself rather than a copy, so js().clear() empties what
     * awaitJs and last search next.
     */
    private static List<String> js() {
        return Cocos2dxJavascriptJavaBridge.EVALUATED;
    }

    /**
     * friends takes the form "id:First Last", joined by commas, as the chunking test builds it;
     * the game's login code 1 marks a successful sign-in.
     */
    private void facebookSignIn(String friends) {
        LoginExtendInterface.facebookLogin();
        game.awaitRequest(LoginManager.ACTION_LOGIN);
        game.answer(Activity.RESULT_OK, new Intent().putExtra("id", "1001").putExtra("name", "Ann Lee")
                .putExtra("email", "ann@x.example").putExtra("friends", friends));
        assertEquals(1, game.result("login").getIntValue("code"));
    }

    @Test
    public void facebookLoginReachesTheGameWithFriendsAndProfile() {
        facebookSignIn("2001:Bo Chan,2002:Cy Dee");
        assertTrue(LoginExtendInterface.getLoginState());
        assertTrue(LoginExtendInterface.isFBAccessTokenValid());
        assertTrue(FacebookInterface.hasGivenFriendsPermission());
        assertFalse(FacebookInterface.hasPublishPermission());
        // The friend list is filled after the login answer, so the test waits for it before
        // parsing. "Bo Chan" gives "Chan" as the last name of 2001.
        game.await(() -> FacebookInterface.getAppFriends().contains("2002"));
        JSONObject friends = JSONObject.parseObject(FacebookInterface.getAppFriends());
        assertEquals(2, friends.size());
        assertEquals("Chan", friends.getJSONObject("2001").getString("lastname"));

        LoginExtendInterface.fetchFBInfo();
        // The picture URL is built from the signed-in id 1001.
        assertEquals(LH + "fetchFBInfoResult('1001', 'Ann Lee', 'http://graph.facebook.com/1001/picture?type=large', 'ann@x.example')",
                game.awaitJs(LH + "fetchFBInfoResult("));

        FacebookInterface.requestPublishAction();
        // A publish request is a second login request, and publish_actions is the first permission
        // it asks for.
        assertTrue(game.awaitRequest(LoginManager.ACTION_LOGIN).getStringArrayExtra("permissions")[0].equals("publish_actions"));
        game.answer(Activity.RESULT_OK, new Intent());
        assertTrue(FacebookInterface.hasPublishPermission());

        // a logout first, then the Facebook login again
        LoginExtendInterface.loginFBWithLogout();
        game.awaitRequest(LoginManager.ACTION_LOGIN);
        // The token is already invalid while the new login is pending, which shows the logout ran
        // before the login request.
        assertFalse(LoginExtendInterface.isFBAccessTokenValid());
        game.answer(Activity.RESULT_CANCELED, null);
        assertEquals(999, game.result("login").getIntValue("code"));
    }

    @Test
    public void facebookCancelAndErrorReachTheGameAsSdkCodes() {
        LoginExtendInterface.loginFacebook();
        game.awaitRequest(LoginManager.ACTION_LOGIN);
        game.answer(Activity.RESULT_CANCELED, null);
        assertEquals(999, game.result("login").getIntValue("code"));

        LoginExtendInterface.facebookLogin();
        game.awaitRequest(LoginManager.ACTION_LOGIN);
        // An OK result that carries an "error" extra still counts as an error (code 666), and it
        // leaves the user logged out.
        game.answer(Activity.RESULT_OK, new Intent().putExtra("error", "network down"));
        assertEquals(666, game.result("login").getIntValue("code"));
        assertFalse(LoginExtendInterface.getLoginState());
        assertFalse(LoginExtendInterface.isFBAccessTokenValid());

        LoginExtendInterface.fetchFBInfo();
        // With no one signed in, fetchFBInfo answers with four empty strings.
        assertEquals(LH + "fetchFBInfoResult('', '', '', '')", game.awaitJs(LH + "fetchFBInfoResult("));
    }

    @Test
    public void googleLoginAnswersTheGameWithTheGoogleUser() {
        LoginExtendInterface.loginGoogle();
        game.awaitRequest(GoogleSignInApi.ACTION_SIGN_IN);
        game.answer(Activity.RESULT_CANCELED, null);
        // A cancelled Google sign-in reports 666, whereas a cancelled Facebook login reports 999.
        assertEquals(666, game.result("login").getIntValue("code"));

        LoginExtendInterface.loginGoogle();
        game.awaitRequest(GoogleSignInApi.ACTION_SIGN_IN);
        game.answer(Activity.RESULT_OK, new Intent().putExtra("id", "g-77").putExtra("displayName", "Gil O'Neil")
                .putExtra("photoUrl", "http://photo.example/g.png"));
        // Before the login code, the game also gets an otherFunction result naming GoogleLogin.
        String other = game.awaitJs(GameTestSupport.RESULT + "otherFunction'");
        assertTrue(other, other.contains("GoogleLogin"));
        assertEquals(1, game.result("login").getIntValue("code"));
        LoginExtendInterface.fetchGPInfo();
        // The apostrophe in O'Neil reaches the JavaScript escaped as \' inside the single-quoted
        // argument.
        assertEquals(LH + "fetchGPInfoResult('g-77', 'Gil O\\'Neil', 'http://photo.example/g.png')", game.awaitJs(LH + "fetchGPInfoResult("));
    }

    /** Sends a game request and answers its dialog; returns the recipients the dialog was given. */
    private String request(Runnable send, int resultCode, Intent answer) {
        send.run();
        String to = game.awaitRequest(GameRequestDialog.ACTION).getStringExtra("to");
        game.answer(resultCode, answer);
        return to;
    }

    @Test
    public void friendRequestsGoInChunksOf50AndReportTheResolvedRecipients() {
        // The ids 3000 to 3049 make 50 signed-in friends, and 9999 makes 51 ids in all. That gives
        // a first dialog with the first 50 and a second with "9999" alone.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            ids.add(String.valueOf(3000 + i));
        }
        facebookSignIn(ids.stream().map(id -> id + ":Friend " + id).collect(Collectors.joining(",")));
        ids.add("9999"); // no friend: its lookup fails

        String first = request(() -> FacebookInterface.SendRequestToMultiFriends(String.join(",", ids), "T", "M", "{}"),
                Activity.RESULT_OK, new Intent());
        assertEquals(String.join(",", ids.subList(0, 50)), first);
        // No new send starts the second dialog; answering the first one opens it, so the Runnable
        // is empty.
        String second = request(() -> { }, Activity.RESULT_OK, new Intent());
        assertEquals("9999", second);
        game.awaitJs(FB + "FacebookResultPopup(");
        // Each dialog reports once. The first reports a JSON array of the 50 resolved friends with
        // type 1; the second reports '[]' because 9999 did not resolve.
        List<String> sent = js().stream().filter(t -> t.startsWith(FB + "sendInviteFriendIdToServer(")).collect(Collectors.toList());
        assertEquals(2, sent.size());
        String json = sent.get(0).substring((FB + "sendInviteFriendIdToServer('").length(), sent.get(0).lastIndexOf("', "));
        assertEquals(50, JSONArray.parseArray(json).size());
        assertTrue(sent.get(0).endsWith(", 1)"));
        assertTrue(sent.get(1).startsWith(FB + "sendInviteFriendIdToServer('[]', 1)"));
        // After the full chain the first argument is 4 and the count is 50. The sections below
        // give 1, 2 and 3.
        assertEquals(FB + "FacebookResultPopup(4,50)", last(FB + "FacebookResultPopup("));
        assertNotNull(last(FB + "clearTmpPlayerInfoForSendTicket()"));

        // non-users picked in the dialog: type 2, one recipient
        js().clear();
        // An empty recipient list with false lets the dialog pick. It answers 3001, whose first
        // name "Friend" comes from the signed-in list.
        request(() -> FacebookInterface.sendGameRequest("T", "M", "{}", "", false), Activity.RESULT_OK, new Intent().putExtra("to", "3001"));
        assertEquals(FB + "FacebookResultPopup(1,1)", game.awaitJs(FB + "FacebookResultPopup("));
        String typeTwo = last(FB + "sendInviteFriendIdToServer(");
        assertTrue(typeTwo, typeTwo.contains("\"first_name\":\"Friend\"") && typeTwo.endsWith(", 2)"));

        // cancel stops the chain; error ends the request
        js().clear();
        request(() -> FacebookInterface.SendRequestToMultiFriends(String.join(",", ids), "T", "M", "{}"), Activity.RESULT_CANCELED, null);
        // Cancelling the first dialog of the 51-id chain gives (2,0), and no second dialog
        // follows.
        assertEquals(FB + "FacebookResultPopup(2,0)", game.awaitJs(FB + "FacebookResultPopup("));
        js().clear();
        // An "error" extra gives (3,0), even though the result code is OK.
        request(() -> FacebookInterface.sendGameRequest("T", "M", "{}", "3001", true), Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals(FB + "FacebookResultPopup(3,0)", game.awaitJs(FB + "FacebookResultPopup("));
    }

    @Test
    public void inviteShareAndEvents() throws Exception {
        facebookSignIn("");
        FacebookInterface.sendAppRequest("T", "M", "", "https://app.example/link");
        assertEquals("https://app.example/link", game.awaitRequest(AppInviteDialog.ACTION).getStringExtra("applinkUrl"));
        game.answer(Activity.RESULT_OK, new Intent());

        File photo = new File(game.top().getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // One byte is enough, since the test checks only the share dialog's title and answer.
            out.write(new byte[] {1});
        }
        FacebookInterface.shareFacebookPost(photo.getPath(), "M", true);
        assertEquals("Play it now!", game.awaitRequest(ShareDialog.ACTION).getStringExtra("title"));
        game.answer(Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));

        // af_levelup is logged as fb_mobile_level_achieved. level becomes fb_level, and eventValue
        // 2 is both the value to sum and a parameter.
        FacebookInterface.trackEvent("af_levelup", "{\"level\":3,\"eventValue\":2}");
        FacebookInterface.revenu(2.5f, "inapp", "coins", "USD");
        List<String> events = ShadowLog.getLogsForTag("AppEventsLogger").stream().map(l -> l.msg).collect(Collectors.toList());
        // Exactly these two lines, in this order, are expected, so any further event logged under
        // the tag fails the test.
        assertEquals(List.of("event fb_mobile_level_achieved value=2.0 {eventValue=2, fb_level=3}",
                "event fb_mobile_purchase value=2.5 {fb_content_id=coins, fb_content_type=inapp, fb_currency=USD}"), events);
    }
}
