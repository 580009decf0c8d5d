/*
 * Drives the ad and tracking entry points as the game's JavaScript would, then idles the
 * Robolectric main looper so their posted callbacks run. Results are read in two places: the
 * scripts the bridge recorded in Cocos2dxJavascriptJavaBridge.EVALUATED, and the lines logged
 * under the SDK's tag. setUp launches the game, drops any ad left loading and clears both records,
 * so every count starts from zero. tearDown clears the two system properties that make the SDK
 * refuse fill for, or skip, the listed ad unit ids, so one test's setting cannot reach the next.
 */
package com.obvenia.ludo.extend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvenia.ludo.GameTestSupport;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Ads (AppLovin MAX through MopubManager answers) and event tracking (AppsFlyer, Facebook), as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Each test uses its own unit ids so its counts don't mix with another's. The SDK's log lines
     * begin with the unit id, which is how sdk() tells units apart.
     */
    private static final String INTERSTITIAL = "4b7a3c9a2acb9ba1";
    private static final String SPIN_INTERSTITIAL = "3885489b23095f46";
    private static final String DAILY1 = "4a9bd95ab4d6081c";
    private static final String DAILY2 = "a0ba189adafc6226";
    private static final String DAILY3 = "3b5b58bd2cf43856";
    private static final String DAILY4 = "f7d69d891621d4fd";
    private static final String DAILY5 = "e9af751d9aee1cc7";
    private static final String DAILY6 = "659af5016f005079";
    private static final String SPIN = "05a45227f2fd1241";
    private static final String INSURANCE = "f1ec24f6bed94d5f";
    private static final String SKIN = "20cc07a81cda745e";

    /**
     * The launched game harness; here it is used only to log in as a guest.
     */
    private GameTestSupport game;

    @Before
    public void setUp() {
        game = GameTestSupport.launch(null);
        // Runs before the records are cleared, so an ad left loading by an earlier test is
        // dropped, as stopAdBeforeStartDropsTheLoadingAd checks, and cannot display into this
        // test's counts.
        AppLovinAdExtendInterface.stopAdBeforeStart();
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // Cleared here as well as inside tests, so an assertion that fails before a test's own
        // clear cannot leave no-fill or skip set for the next test.
        System.clearProperty("applovin.nofill");
        System.clearProperty("applovin.skip");
    }

    private static void idle() {
        // Runs what is already due on the main looper without moving the clock; delayed retries
        // need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many texts handed to JavaScript call MopubManager's call. */
    private static long js(String call) {
        // The count holds the list's monitor, so an add made under the same lock cannot change the
        // list mid-stream. The match is a substring, so js("adFinished") counts adFinished('<any
        // id>') calls too.
        synchronized (Cocos2dxJavascriptJavaBridge.EVALUATED) {
            return Cocos2dxJavascriptJavaBridge.EVALUATED.stream().filter(t -> t.contains("mopubManager." + call)).count();
        }
    }

    private static long sdk(String line) {
        // Matches whole messages only, e.g. "<unit id> onAdDisplayed".
        return ShadowLog.getLogsForTag("AppLovinSdk").stream().filter(l -> l.msg.equals(line)).count();
    }

    /** Logs in as a guest, as the player does, unless logged in already. */
    private void logIn() {
        // Login state is static and can outlast a test, so a second guest login is skipped.
        if (!LoginExtendInterface.getLoginState()) {
            game.guestLogin();
        }
    }

    @Test
    public void interstitialShowsOnLoadOrIsHeldUntilAsked() {
        // With showAds at 1 the loaded interstitial shows at once; its close is what enables the
        // settlement button, so that count is 1 after one idle.
        AppLovinAdExtendInterface.setShowAdsTo(1);
        AppLovinAdExtendInterface.loadInterstitialAd(0);
        idle();
        assertEquals(1, js("setForcedAdLoadingFinished(0)"));
        assertEquals(1, js("enableSettlementBtn()"));

        // the spin interstitial is always held, and its close leaves the settlement button alone
        AppLovinAdExtendInterface.loadInterstitialAd(1);
        idle();
        // The spin unit reports its load as finished with index 1, yet nothing displays until
        // showInterstitialAd is called.
        assertEquals(1, js("setForcedAdLoadingFinished(1)"));
        assertEquals(0, sdk(SPIN_INTERSTITIAL + " onAdDisplayed"));
        AppLovinAdExtendInterface.showInterstitialAd();
        idle();
        assertEquals(1, sdk(SPIN_INTERSTITIAL + " onAdHidden"));
        // Still 1: hiding the spin ad added no enableSettlementBtn call.
        assertEquals(1, js("enableSettlementBtn()"));

        // held by the game's choice: shown when asked
        AppLovinAdExtendInterface.setShowAdsTo(0);
        AppLovinAdExtendInterface.loadInterstitialAd(0);
        idle();
        assertEquals(2, js("setForcedAdLoadingFinished(0)"));
        // This 1 is the display from the first block; the held load added none, so the ad shows
        // only once showInterstitialAd is called.
        assertEquals(1, sdk(INTERSTITIAL + " onAdDisplayed"));
        AppLovinAdExtendInterface.showInterstitialAd();
        idle();
        assertEquals(2, sdk(INTERSTITIAL + " onAdDisplayed"));
        assertEquals(2, js("enableSettlementBtn()"));
    }

    @Test
    public void interstitialWithoutFillIsRetriedThenReported() {
        AppLovinAdExtendInterface.setShowAdsTo(0);
        System.setProperty("applovin.nofill", INTERSTITIAL);
        AppLovinAdExtendInterface.loadInterstitialAd(0);
        idle();
        // Cleared before the clock moves, so the delayed retry gets a fill and reports a finish
        // rather than a failure.
        System.clearProperty("applovin.nofill");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, js("forcedAdLoadFailure"));
        assertEquals(1, js("setForcedAdLoadingFinished(0)"));

        System.setProperty("applovin.nofill", INTERSTITIAL);
        AppLovinAdExtendInterface.loadInterstitialAd(0);
        // No idle before this call: idleFor runs the load and then every retry due within 125
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals(0, js("forcedAdLoadFailure"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, js("forcedAdLoadFailure(0)"));
        // sdk() counts every no-fill line since setUp, the first block's one included, so this
        // total covers both loads.
        assertEquals(8, sdk(INTERSTITIAL + " onAdLoadFailed 204 No fill"));
    }

    @Test
    public void showAdRewardsWatchedAdAndClosesSkippedOne() {
        // Rewarded ads below need a logged-in player; rewardWithoutLoginAsksForLogin shows the
        // path taken otherwise.
        logIn();
        AppLovinAdExtendInterface.showAd(DAILY1);
        idle();
        assertEquals(1, js("adFinished('" + DAILY1 + "')"));

        System.setProperty("applovin.skip", DAILY1);
        AppLovinAdExtendInterface.showAd(DAILY1);
        idle();
        // A skipped ad closes the loader instead of rewarding; adFinished stays at the first
        // show's 1.
        assertEquals(1, js("closeLoader()"));
        assertEquals(1, js("adFinished"));
    }

    @Test
    public void rewardedAdThatFailsToDisplayClosesTheLoader() {
        logIn();
        AppLovinAdExtendInterface.showAd(DAILY1);
        // the SDK cannot show the ad asked for (an expired one, say)
        AppLovinAdExtendInterface.initSdkListener().onAdDisplayFailed(() -> DAILY1, null);
        idle();
        assertEquals(1, js("closeLoader()"));
        AppLovinAdExtendInterface.showAd(DAILY1);
        idle();
        assertEquals(1, js("adFinished('" + DAILY1 + "')"));
    }

    @Test
    public void cacheAdLoadsAndShowsTheLastAskedAd() {
        logIn();
        AppLovinAdExtendInterface.showAd(DAILY2);
        idle();
        AppLovinAdExtendInterface.cacheAd();
        idle();
        // cacheAd loads the last unit asked for again and shows it, giving a second load and a
        // second finish for DAILY2.
        assertEquals(2, sdk(DAILY2 + " onAdLoaded"));
        assertEquals(2, js("adFinished('" + DAILY2 + "')"));
    }

    @Test
    public void showAdFromJavaShowsUntilStopped() {
        logIn();
        AppLovinAdExtendInterface.showAd(DAILY3);
        idle();
        AppLovinAdExtendInterface.showAdFromJava(DAILY3);
        idle();
        // showAdFromJava goes down the same finish path as the call from JavaScript.
        assertEquals(2, js("adFinished('" + DAILY3 + "')"));

        AppLovinAdExtendInterface.stopAdBeforeStart();
        AppLovinAdExtendInterface.showAdFromJava(DAILY3);
        idle();
        // After stopAdBeforeStart the second showAdFromJava added no load, so the count stays at
        // the 2 from before.
        assertEquals(2, sdk(DAILY3 + " onAdLoaded"));
    }

    @Test
    public void stopAdBeforeStartDropsTheLoadingAd() {
        logIn();
        AppLovinAdExtendInterface.showAd(SKIN);
        // Stopped before the looper runs: the load still happens once, but the ad neither displays
        // nor reports a finish.
        AppLovinAdExtendInterface.stopAdBeforeStart();
        idle();
        assertEquals(1, sdk(SKIN + " onAdLoaded"));
        assertEquals(0, sdk(SKIN + " onAdDisplayed"));
        assertEquals(0, js("adFinished"));
    }

    @Test
    public void premiumSpinTicketAdFinishesEachTime() {
        logIn();
        AppLovinAdExtendInterface.showPremiumSpinTicketAd(SPIN);
        idle();
        AppLovinAdExtendInterface.showPremiumSpinTicketAd(SPIN);
        idle();
        // Two calls give two spinAdFinished calls; the first leaves nothing that blocks the
        // second.
        assertEquals(2, js("spinAdFinished()"));
    }

    @Test
    public void insuranceAdFinishesOrCloses() {
        logIn();
        AppLovinAdExtendInterface.showInsuranceAd(INSURANCE);
        idle();
        assertEquals(1, js("insuranceAdFinished()"));
        System.setProperty("applovin.skip", INSURANCE);
        AppLovinAdExtendInterface.showInsuranceAd(INSURANCE);
        idle();
        // A skipped insurance ad answers with closeInsuranceAdLoader; insuranceAdFinished stays at
        // 1.
        assertEquals(1, js("closeInsuranceAdLoader()"));
    }

    @Test
    public void trialAdStopsTheLoaderWithTheFee() {
        logIn();
        AppLovinAdExtendInterface.showAdTrial("50", DAILY4);
        idle();
        // The fee goes in as the string "50" and comes back as the bare number in
        // stopTrialLoader(50).
        assertEquals(1, js("stopTrialLoader(50)"));
    }

    @Test
    public void rewardWithoutLoginAsksForLogin() {
        // the game says so when the player is not (or no longer) logged in; put back as it was after
        boolean loggedIn = LoginExtendInterface.getLoginState();
        // Login state is static; the finally block puts it back even if showAd throws, so later
        // tests are unaffected.
        LoginExtendInterface.setLoginState(false);
        try {
            AppLovinAdExtendInterface.showAd(DAILY1);
            idle();
        } finally {
            LoginExtendInterface.setLoginState(loggedIn);
        }
        assertEquals(1, js("notLoggedIn()"));
        assertEquals(0, js("adFinished"));
        // logged in, the next ad loads and shows
        logIn();
        AppLovinAdExtendInterface.showAd(DAILY1);
        idle();
        assertEquals(1, js("adFinished('" + DAILY1 + "')"));
    }

    @Test
    public void rewardedAdWithoutFillIsNotFound() {
        // A comma-separated list makes all three units refuse fill; each flow then answers with
        // its own not-found call.
        System.setProperty("applovin.nofill", DAILY6 + "," + INSURANCE + "," + DAILY5);
        AppLovinAdExtendInterface.showAd(DAILY6);
        idle();
        AppLovinAdExtendInterface.showInsuranceAd(INSURANCE);
        idle();
        AppLovinAdExtendInterface.showAdTrial("50", DAILY5);
        idle();
        assertEquals(1, js("adNotFound()"));
        assertEquals(1, js("insuranceAdNotFound()"));
        assertEquals(1, js("trialAdNotFound()"));
    }

    @Test
    public void trackingReachesAppsFlyerAndFacebook() {
        // trackEvent parses the JSON parameters into the map logged with the package name. The
        // same level event also reaches the Facebook logger as fb_mobile_level_achieved with
        // fb_level.
        AdsExtendInterface.trackEvent("af_levelup", "{\"level\":3}");
        // revenu turns its four arguments into an af_purchase event whose fields the next
        // assertion lists, with the price logged as 1.99.
        AdsExtendInterface.revenu(1.99f, "gems", "gem_100", "USD");
        assertEquals(1, ShadowLog.getLogsForTag("AppsFlyer").stream()
                .filter(l -> l.msg.equals("com.obvenia.ludo af_levelup {level=3}")).count());
        assertEquals(1, ShadowLog.getLogsForTag("AppsFlyer").stream()
                .filter(l -> l.msg.equals("com.obvenia.ludo af_purchase {af_content_id=gem_100, af_content_type=gems, af_currency=USD, af_revenue=1.99}")).count());
        assertEquals(1, ShadowLog.getLogsForTag("AppEventsLogger").stream()
                .filter(l -> l.msg.equals("event fb_mobile_level_achieved {fb_level=3}")).count());
    }
}
