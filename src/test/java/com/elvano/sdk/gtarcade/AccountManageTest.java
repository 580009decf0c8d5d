/*
 * Drives the game's account screens the way a player would, through GameTestSupport. Each test
 * starts the game and usually logs in as a guest. It then calls an entry point (MelleRel.invoke on
 * "platform", LoginExtendInterface, SdkManager or UiManager), types into and taps the screens that
 * open, and checks toasts, shown text, the results that reached JavaScript and the account held by
 * SdkConfig. SdkManager callbacks are turned into strings in answers and awaited by the list's
 * size. Facebook sign-in is answered by hand: awaitRequest finds the pending intent, then answer
 * delivers its result.
 */
package com.elvano.sdk.gtarcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvano.sdk.gtarcade.callback.BindCheckEmailCallback;
import com.elvano.sdk.gtarcade.callback.BindEmailCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.web.view.WebTitleLeftLayout;
import com.facebook.login.LoginManager;
import com.mellerel.openapi.MelleRel;
import com.obvenia.ludo.GameTestSupport;
import com.obvenia.ludo.extend.LoginExtendInterface;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.ManageEndpoints;
import standin.StandInServer;

/** Guest upgrade, account link, email bind, link status, forgot password and the web pages, as the game and the SDK reach them. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {
    /**
     * Static, so the count goes on across the test methods of one run; with System.nanoTime in
     * email() it keeps every address new to the server.
     */
    private static int accounts;

    private GameTestSupport game;
    /**
     * Callbacks append here and tests remove what they check. The callbacks arrive only while the
     * looper runs, so tests wait on the list's size.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // start waits until the platform takes calls again, awaits the init result, and clears
        // both the JavaScript log and the toasts, so each test reads only its own results.
        game = GameTestSupport.start();
    }

    private void signInFacebook(String id, String name) {
        // The order matters: awaitRequest waits until a componentless intent for
        // LoginManager.ACTION_LOGIN is pending, and answer consumes that pending request,
        // returning RESULT_OK with the id and name to the activity that started it.
        game.awaitRequest(LoginManager.ACTION_LOGIN);
        game.answer(Activity.RESULT_OK, new Intent().putExtra("id", id).putExtra("name", name));
    }

    private void guestLogin() {
        game.guestLogin();
        // Later steps rely on a guest account, for example hasGuest answering true and
        // guestUpgrade being offered.
        assertTrue(SdkConfig.getInstance().getAccount().isGuest());
    }

    /** The guest upgrade screen, filled in; the agreement ticked or not. */
    private void fillUpgrade(String email, String password, boolean agree) {
        game.type("Email", email);
        game.type("Password", password);
        ((CheckBox) game.find(v -> v instanceof CheckBox)).setChecked(agree);
        // tap resets the toasts before it clicks, so the toast read next is the one this sign-up
        // produced.
        game.tap("Sign up");
    }

    private static String email() {
        // The third call, for example, gives "user3.<nanoTime>@ludo.test".
        return "user" + (++accounts) + "." + System.nanoTime() + "@ludo.test";
    }

    @Test
    public void guestUpgradesToAnEmailAccount() {
        guestLogin();
        assertTrue(MelleRel.invokeBool("platform", "hasGuest", null));
        MelleRel.invoke("platform", "guestUpgrade", null);
        game.tap("Game account");
        // The checks run in this order: unticked agreement, then the malformed "a@b", then a
        // password with spaces. Each is refused with a toast and none creates an account.
        fillUpgrade("new@ludo.test", "secret1", false);
        assertEquals("Please accept the user agreement first", game.toast());
        fillUpgrade("a@b", "secret1", true);
        assertEquals(Tools.getString(game.top(), "gta_invalid_email"), game.toast());
        fillUpgrade("new@ludo.test", "a b c d", true);
        assertEquals(Tools.getString(game.top(), "gta_password_contains_spaces"), game.toast());
        // A fresh address, so this upgrade succeeds; it is kept to show that a second guest is
        // refused it.
        String taken = email();
        fillUpgrade(taken, "secret1", true);
        game.awaitView("Linked to Game account: " + taken);
        game.tap("OK");
        // result clears the JavaScript log after reading, so the next result("guestUpgrade") can
        // only match a new answer.
        assertEquals(1, game.result("guestUpgrade").getIntValue("code"));
        assertFalse(MelleRel.invokeBool("platform", "hasGuest", null));
        // Type 1 after an email upgrade; the Facebook upgrade in the next test gives 2.
        assertEquals(1, SdkConfig.getInstance().getAccount().getType());

        // a new guest may not take an email that exists
        LoginExtendInterface.logout();
        // Reads the logout result, which also clears the log before the next guest login looks for
        // its own login result.
        game.result("logout");
        guestLogin();
        MelleRel.invoke("platform", "guestUpgrade", null);
        game.tap("Game account");
        fillUpgrade(taken, "secret1", true);
        assertEquals("This account already exists", game.toast());
        // The refused upgrade leaves the session a guest.
        assertTrue(SdkConfig.getInstance().getAccount().isGuest());
    }

    @Test
    public void guestUpgradesThroughFacebook() {
        guestLogin();
        MelleRel.invoke("platform", "guestUpgrade", null);
        game.tap("Facebook");
        // A nanoTime id makes this Facebook user new to the server, so the link succeeds.
        signInFacebook("fb-up-" + System.nanoTime(), "Ann");
        game.awaitView("Linked to facebook: Ann");
        game.tap("OK");
        assertEquals(1, game.result("guestUpgrade").getIntValue("code"));
        assertEquals(2, SdkConfig.getInstance().getAccount().getType());
    }

    /** bindFacebook links the account; the same Facebook user again is answered 218: already bound. */
    @Test
    public void bindFacebookLinksTheAccountAndAnAlreadyBoundOneFails() {
        guestLogin();
        // The same id is signed in twice; the second time the server reports it already bound.
        String id = "fb-link-" + System.nanoTime();
        LoginExtendInterface.bindFacebook();
        game.tap("Link with Facebook");
        signInFacebook(id, "Bo Chan");
        game.tap("OK");
        // bindFacebook answers through "otherFunction", with otherFuncName naming the account link
        // screen.
        JSONObject linked = game.result("otherFunction");
        assertEquals(1, linked.getIntValue("code"));
        assertEquals("showAccountLink", linked.getJSONObject("data").getString("otherFuncName"));

        LoginExtendInterface.bindFacebook();
        game.tap("Link with Facebook");
        signInFacebook(id, "Bo Chan");
        game.awaitView("facebook: This account already exists");
        game.tap("OK");
        JSONObject bound = game.result("otherFunction");
        // The screen shows the server's reason, but the game receives only code -1 and a generic
        // message.
        assertEquals(-1, bound.getIntValue("code"));
        assertEquals("Something went wrong", bound.getString("msg"));
    }

    @Test
    public void bindEmailSendsACodeAndBindsWithIt() {
        guestLogin();
        MelleRel.invoke("platform", "guestUpgrade", null);
        game.tap("Game account");
        // The guest is first upgraded to an email account, and OK closes the linked dialog; the
        // bind-email checks run on that account.
        fillUpgrade(email(), "secret1", true);
        game.tap("OK");
        SdkManager sdk = SdkManager.getInstance();
        sdk.isBindEmail(game.top(), checkCallback());
        game.await(() -> answers.size() == 1);
        // The check callback renders ok and info, so an account with no email reads "false
        // unbind".
        assertEquals("false unbind", answers.remove(0));

        String mail = email();
        sdk.bindEmail(game.top(), bindCallback());
        game.type("Your email address", mail);
        game.tap("Next");
        game.awaitView("A code was sent to " + mail + ". Enter it below.");
        // sentCode returns the code the server recorded for this address; null would mean nothing
        // was sent.
        String code = ManageEndpoints.sentCode(mail);
        assertNotNull(code);
        // Closing the code screen without binding makes the callback report ok false and a null
        // email.
        game.top().finish();
        game.await(() -> answers.size() == 1);
        assertEquals("false null BindCaptcha bind cancel", answers.remove(0));

        // a second send within the minute: 110, the code stays, the flow goes on
        sdk.bindEmail(game.top(), bindCallback());
        game.type("Your email address", mail);
        game.tap("Next");
        // The code saved at 167 stays valid, so the same code is used below.
        assertTrue(game.toast().startsWith("a code was already sent"));
        game.tap("Bind");
        assertEquals("Enter the code", game.toast());
        // An empty code is refused with a toast alone; the callback is not called, so answers
        // stays empty.
        assertTrue(answers.isEmpty());
        game.type("Enter the code", code);
        game.tap("Bind");
        game.awaitView("This account is bound to " + mail + ".");
        // On success the callback gets true, the address and a null description.
        assertEquals("true " + mail + " null", answers.remove(0));

        sdk.isBindEmail(game.top(), checkCallback());
        game.await(() -> answers.size() == 1);
        assertEquals("true " + mail, answers.remove(0));
    }

    private BindEmailCallback bindCallback() {
        // String concatenation writes null as "null", which the expected strings rely on.
        return (ok, email, desc) -> answers.add(ok + " " + email + " " + desc);
    }

    private BindCheckEmailCallback checkCallback() {
        return (ok, info) -> answers.add(ok + " " + info);
    }

    @Test
    public void queryLinkStatusAnswersTheAccountsTypes() {
        guestLogin();
        SdkManager.getInstance().queryLinkStatus(game.top(), new LinkStatusCallback() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failure is written as "code msg", so it shows up as a mismatch in the
                // assertion below.
                answers.add(code + " " + msg);
            }
        });
        game.await(() -> answers.size() == 1);
        // A guest-only account answers the single type "guest".
        assertEquals("guest", answers.get(0));
    }

    @Test
    public void forgotPasswordChecksTheEmailAndLocksTheButtonForAMinute() {
        // No login first: the forgot password screen is reached from the login chooser.
        LoginExtendInterface.login();
        game.tap("Log in with email");
        game.tap("Forgot password?");
        // The space makes the email invalid, so it is refused locally before any request.
        game.type("Email", "a b@x.com");
        game.tap("Send");
        assertEquals(Tools.getString(game.top(), "gta_invalid_email"), game.toast());
        // The reference is kept because the button's text becomes a countdown, after which
        // view("Send") would no longer find it.
        TextView send = game.view("Send");
        game.type("Email", "nobody@ludo.test");
        game.tap("Send");
        assertEquals("account does not exist", game.toast());
        // Even a send the server refuses locks the button.
        assertFalse(send.isClickable());
        // idleFor moves the looper clock: after 30 s the button is still locked and shows seconds
        // such as "30s"; after 61 s in all it shows "Send" and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(send.isClickable());
        assertTrue(send.getText().toString().matches("\\d+s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Send", send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void supportPageOpensInTheWebScreenAndCloseWinClosesIt() {
        guestLogin();
        // Cleared so that the check at 248 sees only the log lines written while the page opened.
        ShadowLog.clear();
        MelleRel.invoke("platform", "openCustomerService", null);
        // await pushes the started WebActivity onto the stack, so top() becomes that screen.
        game.await(() -> game.top() instanceof WebActivity);
        WebView web = webView();
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is passed as the assertion message, so a failure shows what was loaded.
        assertTrue(url, url.startsWith(StandInServer.base() + "/web/support?") && url.contains("ticket="));
        // the session and its ticket stay out of the system log
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("ticket=")));
        // true means the client handled the closeWin URL itself, and the screen finishes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandInServer.base() + "/web/closeWin"));
        assertTrue(game.top().isFinishing());
    }

    /**
     * The title bar follows extend_params: a page without them keeps the page before's buttons, a style-less right
     * button is none, a close that needs confirming asks first.
     */
    @Test
    public void webTitleFollowsExtendParams() {
        guestLogin();
        // The JSON goes into a query parameter, so extendParams Base64-encodes it and then
        // URL-encodes it.
        String params = extendParams("{\"leftButton\":{\"style\":1},"
                + "\"rightButton\":{\"style\":2,\"text\":\"Mail\",\"action\":\"http://127.0.0.1/mail\"}}");
        WebView web = openWeb("http://127.0.0.1/page?extend_params=" + params);
        // The title bar changes in the WebViewClient's onPageStarted, which the test calls
        // directly with the URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/page?extend_params=" + params, null);
        assertNotNull(game.view("Mail"));
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/next", null);
        assertNotNull(game.view("Mail"));
        // The raw '%' in "off=50%" does not stop extend_params being read; the right button is
        // still "Mail".
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/sale?off=50%&extend_params=" + params, null);
        assertNotNull(game.view("Mail"));
        game.tap("Mail");
        // Tapping the right button loads its action URL in the same WebView.
        assertEquals("http://127.0.0.1/mail", shadowOf(web).getLastLoadedUrl());

        // A second web screen opens over the first; find and view only look at the top screen.
        WebView plain = openWeb("http://127.0.0.1/plain");
        shadowOf(plain).getWebViewClient().onPageStarted(plain, "http://127.0.0.1/plain?extend_params=" + extendParams(
                "{\"leftButton\":{\"style\":2,\"needConfirm\":true,\"closeTitle\":\"Leave?\"},\"rightButton\":{\"text\":\"X\"}}"), null);
        assertNull(game.view("X"));
        ((ViewGroup) game.find(v -> v instanceof WebTitleLeftLayout)).getChildAt(1).performClick();
        // The dialog has its own window, so its decor view is searched rather than the screen's.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertFalse(game.top().isFinishing());
        assertNotNull(GameTestSupport.find(dialog, GameTestSupport.text("Leave?")));
        GameTestSupport.find(dialog, GameTestSupport.text("OK")).performClick();
        assertTrue(game.top().isFinishing());
    }

    private static String extendParams(String json) {
        // NO_WRAP keeps line breaks out of the Base64 text, and URLEncoder escapes the '+', '/'
        // and '=' it may contain.
        return URLEncoder.encode(Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    private WebView openWeb(String url) {
        com.elvano.sdk.gtarcade.module.UiManager.getInstance().loadWeb(game.top(), url);
        // Waits both for the screen and for its WebView to be shown; webView() is null until then.
        game.await(() -> game.top() instanceof WebActivity && webView() != null);
        return webView();
    }

    private WebView webView() {
        // The first shown WebView on the top screen, depth first, or null.
        return (WebView) game.find(v -> v instanceof WebView);
    }

    @Test
    public void agreementPageOpensFromRegister() {
        LoginExtendInterface.login();
        game.tap("Log in with email");
        game.tap("Sign up");
        // The agreement link's text is a string resource, so it is looked up the same way the
        // screen shows it.
        game.tap(Tools.getString(game.top(), "gta_agree_to_use"));
        game.await(() -> game.top() instanceof WebActivity);
        assertEquals(StandInServer.base() + "/web/contract", shadowOf(webView()).getLastLoadedUrl());
    }
}
