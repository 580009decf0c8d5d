package com.obvenia.ludo.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.mellerel.openapi.MelleRel;
import com.obvenia.ludo.GameResultHandler;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.StandInServer;

/** Login, register, returning login, logout and role data, as the game calls LoginExtendInterface and the player taps. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String RESULT = "GameResultHandler.onModule('platform', '";
    private static int emails;

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Before
    public void setUp() throws InterruptedException {
        StandInServer.start();
        // the platform takes one init (and one login, one logout) in 2 s
        Thread.sleep(2100);
        stack.push(Robolectric.buildActivity(AppActivity.class).setup());
        await(() -> last("init") != null);
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        ShadowToast.reset();
    }

    /** Runs the looper, opens started screens and closes finished ones, until done (100 rounds: about 3 s). */
    private void await(BooleanSupplier done) {
        await(done, 100);
    }

    private void await(BooleanSupplier done, int rounds) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Activity top = stack.peek().get();
            Intent started;
            while ((started = shadowOf(top).getNextStartedActivity()) != null) {
                try {
                    stack.push(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                            .asSubclass(Activity.class), started).setup());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            while (stack.size() > 1 && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void settle() {
        await(() -> false);
    }

    /** The last platform result for func that reached the game's JavaScript, or null. */
    private static JSONObject last(String func) {
        List<String> js = Cocos2dxJavascriptJavaBridge.EVALUATED;
        synchronized (js) {
            for (int i = js.size() - 1; i >= 0; i--) {
                int at = js.get(i).indexOf(RESULT + func + "', '");
                if (at >= 0) {
                    String json = js.get(i).substring(at + (RESULT + func + "', '").length(), js.get(i).length() - 2);
                    return JSONObject.parseObject(json.replace("\\'", "'").replace("\\\\", "\\"));
                }
            }
        }
        return null;
    }

    private JSONObject result(String func) {
        await(() -> last(func) != null);
        assertNotNull("no " + func + " result", last(func));
        JSONObject result = last(func);
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        return result;
    }

    private static long count(String func) {
        return Cocos2dxJavascriptJavaBridge.EVALUATED.stream().filter(t -> t.contains(RESULT + func + "'")).count();
    }

    private static void collect(View view, List<View> all) {
        if (view.isShown()) {
            all.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /** The shown view of this kind on the top screen whose text (for a field: hint) this is; null if none. */
    private <T extends TextView> T view(Class<T> kind, String text) {
        List<View> all = new ArrayList<>();
        collect(stack.peek().get().getWindow().getDecorView(), all);
        for (View view : all) {
            if (kind.isInstance(view) && text.equals(String.valueOf(view instanceof EditText
                    ? ((TextView) view).getHint() : ((TextView) view).getText()))) {
                return kind.cast(view);
            }
        }
        return null;
    }

    private TextView view(String text) {
        return view(TextView.class, text);
    }

    private TextView awaitView(String text) {
        await(() -> view(text) != null);
        assertNotNull("no " + text + " on " + stack.peek().get().getClass().getSimpleName(), view(text));
        return view(text);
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

    private void type(String hint, String text) {
        await(() -> view(EditText.class, hint) != null);
        view(EditText.class, hint).setText(text);
    }

    private String toast() {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean loggedInAsGuest() {
        return MelleRel.invokeBool("platform", "hasGuest", null);
    }

    private void guestLogin() {
        LoginExtendInterface.guestLogin();
        tap("Play as guest");
        assertEquals(1, result("login").getIntValue("code"));
    }

    /** Registers a new email account from the chooser; returns its email. */
    private String register() {
        String email = "login" + (++emails) + "@example.com";
        LoginExtendInterface.login();
        tap("Log in with email");
        tap("Sign up");
        type("Email", email);
        type("Password", "secret1");
        view(CheckBox.class, "").setChecked(true);
        tap("Sign up");
        assertEquals(1, result("login").getIntValue("code"));
        return email;
    }

    private void logout() {
        LoginExtendInterface.logout();
        assertEquals(1, result("logout").getIntValue("code"));
    }

    @Test
    public void platformInitResultReachesTheGame() {
        assertTrue(InitExtendInterface.isInited());
        assertEquals(1, JSONObject.parseObject(GameResultHandler.GetInitResult()).getIntValue("code"));
        assertEquals(GameResultHandler.GetInitResult(), InitExtendInterface.getInitResult());
    }

    @Test
    public void guestLoginFromTheChooserIsVerifiedByThePlatform() {
        LoginExtendInterface.guestLogin();
        assertNotNull(awaitView("Log in with email"));
        assertNotNull(view("Facebook"));
        tap("Play as guest");
        JSONObject login = result("login");
        assertEquals(1, login.getIntValue("code"));
        assertEquals(SdkConfig.getInstance().getAccount().getUuid(),
                JSONObject.parseObject(login.getJSONObject("data").getString("data")).getString("uuid"));
        assertTrue(LoginExtendInterface.getLoginState());
        assertTrue(loggedInAsGuest());
        assertEquals(1, stack.size());
    }

    @Test
    public void accountLoginRefusesMalformedEmailAndWrongPassword() {
        String email = register();
        logout();
        settle();
        LoginExtendInterface.login();
        tap("Log in with email");
        type("Email", "player@example");
        type("Password", "secret1");
        tap("Log in");
        assertEquals("Please enter a valid email", toast());
        type("Email", email);
        type("Password", "");
        tap("Log in");
        assertEquals("Please enter your password", toast());
        type("Password", "wrong-password");
        tap("Log in");
        assertEquals("wrong account or password", toast());
        type("Email", "nobody@example.com");
        tap("Log in");
        assertEquals("account does not exist", toast());
        assertNull(last("login"));

        type("Email", email);
        type("Password", "secret1");
        tap("Log in");
        assertEquals(1, result("login").getIntValue("code"));
        assertFalse(loggedInAsGuest());
    }

    @Test
    public void registerChecksAgreementEmailPasswordAndExistingAccount() {
        String email = register();
        logout();
        settle();
        LoginExtendInterface.login();
        tap("Log in with email");
        tap("Sign up");
        type("Email", email);
        type("Password", "secret1");
        tap("Sign up");
        assertEquals("Please accept the user agreement first", toast());
        view(CheckBox.class, "").setChecked(true);
        String[][] refusals = {{"a@b", "secret1", "Please enter a valid email"}, {"x@y.games", "secret1", "Please enter a valid email"},
                {"new@example.com", "12345", "The password needs at least 6 characters"},
                {"new@example.com", "secret 1", "The password must not contain spaces or quotes"},
                {"new@example.com", "secret'1", "The password must not contain spaces or quotes"},
                {email, "secret1", "This account already exists"}};
        for (String[] refusal : refusals) {
            type("Email", refusal[0]);
            type("Password", refusal[1]);
            tap("Sign up");
            assertEquals(refusal[0] + " " + refusal[1], refusal[2], toast());
        }
        settle();
        assertNull(last("login"));
    }

    @Test
    public void returningLoginVerifiesTheSavedSessionWithoutTheChooser() {
        guestLogin();
        String uuid = SdkConfig.getInstance().getAccount().getUuid();
        LoginExtendInterface.login();
        JSONObject login = result("login");
        assertEquals(1, login.getIntValue("code"));
        assertEquals(uuid, JSONObject.parseObject(login.getJSONObject("data").getString("data")).getString("uuid"));
        assertNull(view("Play as guest"));
    }

    @Test
    public void returningLoginFailures() {
        guestLogin();
        // the network down: the login fails with the SDK's code
        String base = System.getProperty("standin.base");
        System.setProperty("standin.base", "http://127.0.0.1:1");
        try {
            LoginExtendInterface.login();
            assertEquals(668, result("login").getIntValue("code"));
        } finally {
            System.setProperty("standin.base", base);
        }
        // a session the server no longer knows: the chooser opens
        PreferenceTools.saveString(stack.peek().get(), "sessionId", "unknown");
        settle();
        LoginExtendInterface.login();
        assertNotNull(awaitView("Play as guest"));
        assertNull(last("login"));
    }

    @Test
    public void expiredGuestIsRegisteredAgainAndLoggedIn() {
        guestLogin();
        String uuid = SdkConfig.getInstance().getAccount().getUuid();
        Accounts.forget(SdkConfig.getInstance().getAccount().getUsername());
        logout();
        LoginExtendInterface.guestLogin();
        tap("Play as guest");
        assertEquals(1, result("login").getIntValue("code"));
        settle();
        assertEquals(0, count("login"));
        assertFalse(uuid.equals(SdkConfig.getInstance().getAccount().getUuid()));
    }

    @Test
    public void logoutEndsTheSessionAndKeepsTheLanguage() {
        guestLogin();
        SdkManager.getInstance().setLanguageDir(stack.peek().get(), "lang");
        assertTrue(MelleRel.invokeBool("platform", "hasLogout", null));
        logout();
        assertEquals("lang", PreferenceTools.getString(stack.peek().get(), "language_dir"));
        assertNull(SdkConfig.getInstance().getAccount());
        LoginExtendInterface.login();
        assertNotNull(awaitView("Play as guest"));
    }

    @Test
    public void loginGuestWithLogoutLogsOutThenOpensTheGuestLogin() {
        register();
        LoginExtendInterface.loginGuestWithLogout();
        assertEquals(1, result("logout").getIntValue("code"));
        tap("Play as guest");
        assertEquals(1, result("login").getIntValue("code"));
        assertTrue(loggedInAsGuest());
    }

    @Test
    public void roleDataAndPageNoticesReachTheSdk() {
        guestLogin();
        ShadowLog.clear();
        LoginExtendInterface.openLoginPage();
        LoginExtendInterface.openHomePage();
        String role = "{\"roleId\":\"r%d\",\"roleName\":\"Ann%d\",\"roleLevel\":\"%d\",\"vip\":\"2\",\"serverId\":\"s%d\","
                + "\"serverName\":\"Asia%d\",\"opSid\":\"1\",\"roleCreateTime\":\"0\"}";
        LoginExtendInterface.createRole(String.format(role, 1, 1, 1, 1, 1));
        settle();
        GameConfig config = SdkManager.getInstance().getConfig();
        assertEquals("r1 Ann1 1 s1 Asia1 2", config.getRoleId() + " " + config.getRoleName() + " " + config.getGrade()
                + " " + config.getServerId() + " " + config.getServerName() + " " + config.getVipGrade());
        LoginExtendInterface.enterGame(String.format(role, 2, 2, 5, 2, 2));
        settle();
        assertEquals("r2 Ann2 5 s2 Asia2", config.getRoleId() + " " + config.getRoleName() + " " + config.getGrade()
                + " " + config.getServerId() + " " + config.getServerName());
        LoginExtendInterface.levelUp(String.format(role, 2, 2, 6, 2, 2));
        settle();
        assertEquals(6, config.getGrade());
        for (String event : new String[] {"OpenLoginPage", "OpenMainPage", "CreateRole", "EnterGame", "LevelUp"}) {
            assertTrue(event, ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("event " + event + " ")));
        }
    }

    @Test
    public void exitLeavesTheConfirmationToTheGame() {
        LoginExtendInterface.exit();
        assertEquals(105, result("exit").getIntValue("code"));
    }

    @Test
    public void requestsWithABadSignAreRefused() {
        LoginExtendInterface.login();
        tap("Log in with email");
        type("Email", "player@example.com");
        type("Password", "secret1");
        SdkManager.getInstance().getConfig().setAppKey("wrong-key");
        try {
            tap("Log in");
            assertEquals("invalid sign", toast());
        } finally {
            SdkManager.getInstance().getConfig().setAppKey("ludo-account-app-key");
        }
    }
}
