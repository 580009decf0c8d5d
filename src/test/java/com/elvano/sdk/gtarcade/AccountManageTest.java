package com.elvano.sdk.gtarcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.obvenia.ludo.extend.LoginExtendInterface;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ManageEndpoints;
import standin.StandInServer;

/** Guest upgrade, account link, email bind, link status, forgot password and the web pages, as the game and the SDK reach them. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {
    private static final String RESULT = "var GameResultHandler = GameResultHandler || cc.getObj('GameResultHandler');GameResultHandler.onModule('platform', '";
    private static int accounts;
    private static long lastInit;

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private ShadowActivity.IntentForResult pending;
    private Activity pendingFrom;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        // the platform drops an init within 2 s of the one before
        Thread.sleep(Math.max(0, lastInit + 2100 - System.currentTimeMillis()));
        lastInit = System.currentTimeMillis();
        StandInServer.start();
        LoginManager.getInstance().logOut();
        stack.push(Robolectric.buildActivity(AppActivity.class).setup());
        awaitJs(RESULT + "init'");
        js().clear();
    }

    private static List<String> js() {
        return Cocos2dxJavascriptJavaBridge.EVALUATED;
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** Runs the looper, opens started activities and closes finished ones, until done (about 15 s at most). */
    private void await(BooleanSupplier done) {
        await(done, 150);
    }

    private void await(BooleanSupplier done, int rounds) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                if (started.intent.getComponent() == null) {
                    pending = started;
                    pendingFrom = top();
                    continue;
                }
                try {
                    Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
                    stack.push(Robolectric.buildActivity(cls, started.intent).setup());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            while (stack.size() > 1 && top().isFinishing()) {
                stack.pop().pause().stop().destroy();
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

    /** The platform's result for func as the game got it. */
    private JSONObject result(String func) {
        String text = awaitJs(RESULT + func + "', '");
        js().clear();
        return JSONObject.parseObject(text.substring((RESULT + func + "', '").length(), text.length() - 2).replace("\\'", "'"));
    }

    private List<View> views() {
        List<View> all = new ArrayList<>();
        collect(top().getWindow().getDecorView(), all);
        return all;
    }

    private static void collect(View view, List<View> all) {
        if (view.isShown()) {
            all.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /** The shown text view with this text or hint, on the top screen; null if none. */
    private TextView view(String text) {
        for (View view : views()) {
            if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                    || text.equals(String.valueOf(((TextView) view).getHint())))) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** Waits for a screen showing text (as text or hint). */
    private TextView awaitView(String text) {
        await(() -> view(text) != null);
        assertNotNull("no view " + text + " on " + top().getClass().getSimpleName() + ": " + texts(), view(text));
        return view(text);
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View view : views()) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText() + "|" + ((TextView) view).getHint());
            }
        }
        return texts;
    }

    private void tap(String text) {
        View view = awaitView(text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        ShadowToast.reset();
        view.performClick();
        await(() -> false, 5);
    }

    /** Types into the field with this hint. */
    private void type(String hint, String text) {
        await(() -> field(hint) != null);
        field(hint).setText(text);
    }

    private EditText field(String hint) {
        for (View view : views()) {
            if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
                return (EditText) view;
            }
        }
        return null;
    }

    private String toast() {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private void signInFacebook(String id, String name) {
        await(() -> pending != null);
        assertEquals(LoginManager.ACTION_LOGIN, pending.intent.getAction());
        ShadowActivity.IntentForResult request = pending;
        pending = null;
        shadowOf(pendingFrom).callOnActivityResult(request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("id", id).putExtra("name", name));
    }

    private void guestLogin() {
        LoginExtendInterface.guestLogin();
        tap("Play as guest");
        await(() -> stack.size() == 1 && SdkConfig.getInstance().getAccount() != null);
        assertTrue(SdkConfig.getInstance().getAccount().isGuest());
    }

    /** The guest upgrade screen, filled in; the agreement ticked or not. */
    private void fillUpgrade(String email, String password, boolean agree) {
        type("Email", email);
        type("Password", password);
        for (View view : views()) {
            if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(agree);
            }
        }
        tap("Sign up");
    }

    private static String email() {
        return "user" + (++accounts) + "." + System.nanoTime() + "@ludo.test";
    }

    @Test
    public void guestUpgradesToAnEmailAccount() {
        guestLogin();
        assertTrue(MelleRel.invokeBool("platform", "hasGuest", null));
        MelleRel.invoke("platform", "guestUpgrade", null);
        tap("Game account");
        fillUpgrade("new@ludo.test", "secret1", false);
        assertEquals("Please accept the user agreement first", toast());
        fillUpgrade("a@b", "secret1", true);
        assertEquals(Tools.getString(top(), "gta_invalid_email"), toast());
        fillUpgrade("new@ludo.test", "a b c d", true);
        assertEquals(Tools.getString(top(), "gta_password_contains_spaces"), toast());
        String taken = email();
        fillUpgrade(taken, "secret1", true);
        awaitView("Linked to Game account: " + taken);
        tap("OK");
        assertEquals(1, result("guestUpgrade").getIntValue("code"));
        assertFalse(MelleRel.invokeBool("platform", "hasGuest", null));
        assertEquals(1, SdkConfig.getInstance().getAccount().getType());

        // a new guest may not take an email that exists
        LoginExtendInterface.logout();
        result("logout");
        guestLogin();
        MelleRel.invoke("platform", "guestUpgrade", null);
        tap("Game account");
        fillUpgrade(taken, "secret1", true);
        assertEquals("This account already exists", toast());
        assertTrue(SdkConfig.getInstance().getAccount().isGuest());
    }

    @Test
    public void guestUpgradesThroughFacebook() {
        guestLogin();
        MelleRel.invoke("platform", "guestUpgrade", null);
        tap("Facebook");
        signInFacebook("fb-up-" + System.nanoTime(), "Ann");
        awaitView("Linked to facebook: Ann");
        tap("OK");
        assertEquals(1, result("guestUpgrade").getIntValue("code"));
        assertEquals(2, SdkConfig.getInstance().getAccount().getType());
    }

    /** bindFacebook links the account; the same Facebook user again is answered 218: already bound. */
    @Test
    public void bindFacebookLinksTheAccountAndAnAlreadyBoundOneFails() {
        guestLogin();
        String id = "fb-link-" + System.nanoTime();
        LoginExtendInterface.bindFacebook();
        tap("Link with Facebook");
        signInFacebook(id, "Bo Chan");
        tap("OK");
        JSONObject linked = result("otherFunction");
        assertEquals(1, linked.getIntValue("code"));
        assertEquals("showAccountLink", linked.getJSONObject("data").getString("otherFuncName"));

        LoginExtendInterface.bindFacebook();
        tap("Link with Facebook");
        signInFacebook(id, "Bo Chan");
        awaitView("facebook: This account already exists");
        tap("OK");
        JSONObject bound = result("otherFunction");
        assertEquals(-1, bound.getIntValue("code"));
        assertEquals("Something went wrong", bound.getString("msg"));
    }

    @Test
    public void bindEmailSendsACodeAndBindsWithIt() {
        guestLogin();
        MelleRel.invoke("platform", "guestUpgrade", null);
        tap("Game account");
        fillUpgrade(email(), "secret1", true);
        tap("OK");
        SdkManager sdk = SdkManager.getInstance();
        sdk.isBindEmail(top(), checkCallback());
        await(() -> answers.size() == 1);
        assertEquals("false unbind", answers.remove(0));

        String mail = email();
        sdk.bindEmail(top(), bindCallback());
        type("Your email address", mail);
        tap("Next");
        awaitView("A code was sent to " + mail + ". Enter it below.");
        String code = ManageEndpoints.sentCode(mail);
        assertNotNull(code);
        top().finish();
        await(() -> answers.size() == 1);
        assertEquals("false null BindCaptcha bind cancel", answers.remove(0));

        // a second send within the minute: 110, the code stays, the flow goes on
        sdk.bindEmail(top(), bindCallback());
        type("Your email address", mail);
        tap("Next");
        assertTrue(toast().startsWith("a code was already sent"));
        tap("Bind");
        assertEquals("Enter the code", toast());
        assertTrue(answers.isEmpty());
        type("Enter the code", code);
        tap("Bind");
        awaitView("This account is bound to " + mail + ".");
        assertEquals("true " + mail + " null", answers.remove(0));

        sdk.isBindEmail(top(), checkCallback());
        await(() -> answers.size() == 1);
        assertEquals("true " + mail, answers.remove(0));
    }

    private BindEmailCallback bindCallback() {
        return (ok, email, desc) -> answers.add(ok + " " + email + " " + desc);
    }

    private BindCheckEmailCallback checkCallback() {
        return (ok, info) -> answers.add(ok + " " + info);
    }

    @Test
    public void queryLinkStatusAnswersTheAccountsTypes() {
        guestLogin();
        SdkManager.getInstance().queryLinkStatus(top(), new LinkStatusCallback() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        await(() -> answers.size() == 1);
        assertEquals("guest", answers.get(0));
    }

    @Test
    public void forgotPasswordChecksTheEmailAndLocksTheButtonForAMinute() {
        LoginExtendInterface.login();
        tap("Log in with email");
        tap("Forgot password?");
        type("Email", "a b@x.com");
        tap("Send");
        assertEquals(Tools.getString(top(), "gta_invalid_email"), toast());
        TextView send = view("Send");
        type("Email", "nobody@ludo.test");
        tap("Send");
        assertEquals("account does not exist", toast());
        assertFalse(send.isClickable());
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
        MelleRel.invoke("platform", "openCustomerService", null);
        await(() -> top() instanceof WebActivity);
        WebView web = webView();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StandInServer.base() + "/web/support?") && url.contains("ticket="));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandInServer.base() + "/web/closeWin"));
        assertTrue(top().isFinishing());
    }

    /**
     * The title bar follows extend_params: a page without them keeps the page before's buttons, a style-less right
     * button is none, a close that needs confirming asks first.
     */
    @Test
    public void webTitleFollowsExtendParams() {
        guestLogin();
        String params = extendParams("{\"leftButton\":{\"style\":1},"
                + "\"rightButton\":{\"style\":2,\"text\":\"Mail\",\"action\":\"http://127.0.0.1/mail\"}}");
        WebView web = openWeb("http://127.0.0.1/page?extend_params=" + params);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/page?extend_params=" + params, null);
        assertNotNull(view("Mail"));
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/next", null);
        assertNotNull(view("Mail"));
        tap("Mail");
        assertEquals("http://127.0.0.1/mail", shadowOf(web).getLastLoadedUrl());

        WebView plain = openWeb("http://127.0.0.1/plain");
        shadowOf(plain).getWebViewClient().onPageStarted(plain, "http://127.0.0.1/plain?extend_params=" + extendParams(
                "{\"leftButton\":{\"style\":2,\"needConfirm\":true,\"closeTitle\":\"Leave?\"},\"rightButton\":{\"text\":\"X\"}}"), null);
        assertNull(view("X"));
        for (View view : views()) {
            if (view instanceof WebTitleLeftLayout) {
                ((ViewGroup) view).getChildAt(1).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> dialogViews = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), dialogViews);
        assertFalse(top().isFinishing());
        for (View view : dialogViews) {
            if (view instanceof TextView && "Leave?".equals(((TextView) view).getText().toString())) {
                dialogViews.stream().filter(v -> v instanceof TextView && "OK".equals(((TextView) v).getText().toString()))
                        .findFirst().get().performClick();
            }
        }
        assertTrue(top().isFinishing());
    }

    private static String extendParams(String json) {
        return URLEncoder.encode(Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    private WebView openWeb(String url) {
        com.elvano.sdk.gtarcade.module.UiManager.getInstance().loadWeb(top(), url);
        await(() -> top() instanceof WebActivity && webView() != null);
        return webView();
    }

    private WebView webView() {
        for (View view : views()) {
            if (view instanceof WebView) {
                return (WebView) view;
            }
        }
        return null;
    }

    @Test
    public void agreementPageOpensFromRegister() {
        LoginExtendInterface.login();
        tap("Log in with email");
        tap("Sign up");
        tap(Tools.getString(top(), "gta_agree_to_use"));
        await(() -> top() instanceof WebActivity);
        assertEquals(StandInServer.base() + "/web/contract", shadowOf(webView()).getLastLoadedUrl());
    }
}
