/*
 * Drives LoginExtendInterface and the login screens as the game and the player do, through
 * GameTestSupport's tap, type, view and toast helpers. Outcomes are read from the results the SDK
 * posts back to the game: game.result(name) takes the named result, and GameTestSupport.latest
 * shows whether one arrived at all. Account and session state live in the SDK's singletons and
 * preferences, so each test starts a fresh harness. register() and logout() assert a code of 1,
 * and the tests use that code as success throughout.
 */
package com.obvenia.ludo.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.mellerel.openapi.MelleRel;
import com.obvenia.ludo.GameTestSupport;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Accounts;

/** Login, register, returning login, logout and role data, as the game calls LoginExtendInterface and the player taps. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static int emails;
    private GameTestSupport game;

    @Before
    public void setUp() {
        game = GameTestSupport.start();
    }

    private static boolean loggedInAsGuest() {
        // Asks the platform whether the current session is a guest one.
        return MelleRel.invokeBool("platform", "hasGuest", null);
    }

    /** Registers a new email account from the chooser; returns its email. */
    private String register() {
        String email = "login" + (++emails) + "@example.com";
        LoginExtendInterface.login();
        game.tap("Log in with email");
        game.tap("Sign up");
        game.type("Email", email);
        game.type("Password", "secret1");
        // The agreement checkbox has empty text, hence the "" selector; it must be checked before
        // Sign up succeeds.
        game.view(CheckBox.class, "").setChecked(true);
        game.tap("Sign up");
        assertEquals(1, game.result("login").getIntValue("code"));
        return email;
    }

    private void logout() {
        LoginExtendInterface.logout();
        assertEquals(1, game.result("logout").getIntValue("code"));
    }

    @Test
    public void guestLoginFromTheChooserIsVerifiedByThePlatform() {
        LoginExtendInterface.guestLogin();
        assertNotNull(game.awaitView("Log in with email"));
        assertNotNull(game.view("Facebook"));
        game.tap("Play as guest");
        // The posted result nests a JSON string under data.data, so it is parsed a second time to
        // reach the uuid, which must match the SDK's current account.
        JSONObject login = game.result("login");
        assertEquals(1, login.getIntValue("code"));
        assertEquals(SdkConfig.getInstance().getAccount().getUuid(),
                JSONObject.parseObject(login.getJSONObject("data").getString("data")).getString("uuid"));
        assertTrue(LoginExtendInterface.getLoginState());
        assertTrue(loggedInAsGuest());
        assertTrue(game.top() instanceof AppActivity);
    }

    @Test
    public void accountLoginRefusesMalformedEmailAndWrongPassword() {
        String email = register();
        logout();
        GameTestSupport.spaced("Login");
        LoginExtendInterface.login();
        game.tap("Log in with email");
        // The checks run in this order: email shape, empty password, wrong password, unknown
        // account. None of the refusals posts a login result, which the assertNull below confirms.
        game.type("Email", "player@example");
        game.type("Password", "secret1");
        game.tap("Log in");
        assertEquals("Please enter a valid email", game.toast());
        game.type("Email", email);
        game.type("Password", "");
        game.tap("Log in");
        assertEquals("Please enter your password", game.toast());
        game.type("Password", "wrong-password");
        game.tap("Log in");
        assertEquals("wrong account or password", game.toast());
        game.type("Email", "nobody@example.com");
        game.tap("Log in");
        assertEquals("account does not exist", game.toast());
        assertNull(GameTestSupport.latest("login"));

        game.type("Email", email);
        game.type("Password", "secret1");
        game.tap("Log in");
        assertEquals(1, game.result("login").getIntValue("code"));
        // The same chooser logs in with the right password, and the session is an account, not a
        // guest.
        assertFalse(loggedInAsGuest());
    }

    @Test
    public void registerChecksAgreementEmailPasswordAndExistingAccount() {
        String email = register();
        logout();
        GameTestSupport.spaced("Login");
        LoginExtendInterface.login();
        game.tap("Log in with email");
        game.tap("Sign up");
        game.type("Email", email);
        game.type("Password", "secret1");
        game.tap("Sign up");
        // The agreement is checked before anything else, even with an email and password that are
        // otherwise valid.
        assertEquals("Please accept the user agreement first", game.toast());
        game.view(CheckBox.class, "").setChecked(true);
        // Rows of email, password and expected toast. Five characters fail the length rule, a
        // space and a quote are refused, and the taken email is refused only once the inputs are
        // valid. The failure message names the inputs of the row.
        String[][] refusals = {{"a@b", "secret1", "Please enter a valid email"}, {"x@y.games", "secret1", "Please enter a valid email"},
                {"new@example.com", "12345", "The password needs at least 6 characters"},
                {"new@example.com", "secret 1", "The password must not contain spaces or quotes"},
                {"new@example.com", "secret'1", "The password must not contain spaces or quotes"},
                {email, "secret1", "This account already exists"}};
        for (String[] refusal : refusals) {
            game.type("Email", refusal[0]);
            game.type("Password", refusal[1]);
            game.tap("Sign up");
            assertEquals(refusal[0] + " " + refusal[1], refusal[2], game.toast());
        }
        // Lets pending work finish, so a late login result would be caught by the assertion below.
        game.settle();
        assertNull(GameTestSupport.latest("login"));
    }

    @Test
    public void returningLoginVerifiesTheSavedSessionWithoutTheChooser() {
        game.guestLogin();
        String uuid = SdkConfig.getInstance().getAccount().getUuid();
        // A saved session logs in again with no chooser: the result carries the same uuid, and
        // "Play as guest" never shows.
        LoginExtendInterface.login();
        JSONObject login = game.result("login");
        assertEquals(1, login.getIntValue("code"));
        assertEquals(uuid, JSONObject.parseObject(login.getJSONObject("data").getString("data")).getString("uuid"));
        assertNull(game.view("Play as guest"));
    }

    @Test
    public void returningLoginFailures() {
        game.guestLogin();
        // the network down: the login fails with the SDK's code
        String base = System.getProperty("standin.base");
        // Points the SDK's base address at a port where nothing listens; the finally block puts it
        // back for the checks below and for later tests.
        System.setProperty("standin.base", "http://127.0.0.1:1");
        try {
            LoginExtendInterface.login();
            assertEquals(668, game.result("login").getIntValue("code"));
        } finally {
            System.setProperty("standin.base", base);
        }
        // a session the server no longer knows: the chooser opens
        PreferenceTools.saveString(game.top(), "sessionId", "unknown");
        GameTestSupport.spaced("Login");
        LoginExtendInterface.login();
        assertNotNull(game.awaitView("Play as guest"));
        assertNull(GameTestSupport.latest("login"));
    }

    @Test
    public void expiredGuestIsRegisteredAgainAndLoggedIn() {
        game.guestLogin();
        String uuid = SdkConfig.getInstance().getAccount().getUuid();
        // Drops the guest's username from the account store the server answers from, so the next
        // guest login cannot reuse it and gets a new account with a different uuid.
        Accounts.forget(SdkConfig.getInstance().getAccount().getUsername());
        logout();
        game.guestLogin();
        game.settle();
        assertNull(GameTestSupport.latest("login"));
        assertFalse(uuid.equals(SdkConfig.getInstance().getAccount().getUuid()));
    }

    @Test
    public void logoutEndsTheSessionAndKeepsTheLanguage() {
        game.guestLogin();
        // The language directory is kept in preferences across logout, while the account is
        // cleared and the next login shows the chooser.
        SdkManager.getInstance().setLanguageDir(game.top(), "lang");
        assertTrue(MelleRel.invokeBool("platform", "hasLogout", null));
        logout();
        assertEquals("lang", PreferenceTools.getString(game.top(), "language_dir"));
        assertNull(SdkConfig.getInstance().getAccount());
        LoginExtendInterface.login();
        assertNotNull(game.awaitView("Play as guest"));
    }

    @Test
    public void loginGuestWithLogoutLogsOutThenOpensTheGuestLogin() {
        register();
        // Posts the logout result first and then opens the guest login, so the second result is
        // the guest's login.
        LoginExtendInterface.loginGuestWithLogout();
        assertEquals(1, game.result("logout").getIntValue("code"));
        game.tap("Play as guest");
        assertEquals(1, game.result("login").getIntValue("code"));
        assertTrue(loggedInAsGuest());
    }

    @Test
    public void roleDataAndPageNoticesReachTheSdk() {
        game.guestLogin();
        ShadowLog.clear();
        LoginExtendInterface.openLoginPage();
        LoginExtendInterface.openHomePage();
        // Template for the role JSON: the five %d fill roleId, roleName, roleLevel, serverId and
        // serverName; vip is fixed at 2.
        String role = "{\"roleId\":\"r%d\",\"roleName\":\"Ann%d\",\"roleLevel\":\"%d\",\"vip\":\"2\",\"serverId\":\"s%d\","
                + "\"serverName\":\"Asia%d\",\"opSid\":\"1\",\"roleCreateTime\":\"0\"}";
        LoginExtendInterface.createRole(String.format(role, 1, 1, 1, 1, 1));
        game.settle();
        GameConfig config = SdkManager.getInstance().getConfig();
        // createRole copies the fields into the SDK's GameConfig, with the level as grade and vip
        // as vipGrade.
        assertEquals("r1 Ann1 1 s1 Asia1 2", config.getRoleId() + " " + config.getRoleName() + " " + config.getGrade()
                + " " + config.getServerId() + " " + config.getServerName() + " " + config.getVipGrade());
        LoginExtendInterface.enterGame(String.format(role, 2, 2, 5, 2, 2));
        game.settle();
        assertEquals("r2 Ann2 5 s2 Asia2", config.getRoleId() + " " + config.getRoleName() + " " + config.getGrade()
                + " " + config.getServerId() + " " + config.getServerName());
        // levelUp updates the grade from 5 to 6.
        LoginExtendInterface.levelUp(String.format(role, 2, 2, 6, 2, 2));
        game.settle();
        assertEquals(6, config.getGrade());
        // Each page and role call also logs a line that starts with "event " and the event name.
        for (String event : new String[] {"OpenLoginPage", "OpenMainPage", "CreateRole", "EnterGame", "LevelUp"}) {
            assertTrue(event, ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("event " + event + " ")));
        }
    }

    /** The login screen takes the game's orientation and saves its views' state when the system asks. */
    @Test
    public void loginScreenFollowsTheGameOrientationAndSavesItsState() {
        // Set on the SDK config before login, so the login screen requests this orientation.
        SdkManager.getInstance().getConfig().setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        LoginExtendInterface.login();
        game.awaitView("Play as guest");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.top().getRequestedOrientation());
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(game.top(), state);
        // The saved state holds the view hierarchy's bundle, so the views' state is saved.
        assertNotNull(state.getBundle("android:viewHierarchyState"));
    }

    @Test
    public void exitLeavesTheConfirmationToTheGame() {
        LoginExtendInterface.exit();
        // exit answers with code 105 and shows no confirmation of its own, leaving that to the
        // game.
        assertEquals(105, game.result("exit").getIntValue("code"));
    }
}
