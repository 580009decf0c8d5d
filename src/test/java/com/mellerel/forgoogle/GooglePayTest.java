package com.mellerel.forgoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.PlayTestAccess;
import com.android.billingclient.api.Purchase;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.google.android.play.core.review.ReviewTestAccess;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;
import com.mellerel.forgoogle.ooap.GoogleOOAPOrderActivity;
import com.mellerel.forgoogle.ooap.view.OrderItemLayout;
import com.mellerel.openapi.MelleRel;
import com.obvenia.ludo.extend.LoginExtendInterface;
import com.obvenia.ludo.extend.PayExtendInterface;
import com.obvenia.ludo.extend.ReviewManagerInterface;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformOrders;
import standin.StandInServer;

/** Google Play pay, as the game's JavaScript calls it, with a logged-in role in the game. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"vip\":\"0\",\"serverId\":\"s1\",\"serverName\":\"One\"}";
    // the platform's last pay and init may come from tests run just before these
    private static long lastPay = System.currentTimeMillis();
    private static long lastStart = System.currentTimeMillis();
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() {
        StandInServer.start();
        PlayTestAccess.reset();
        start();
        if (!LoginExtendInterface.getLoginState()) {
            // the player plays as a guest on the login screen
            LoginExtendInterface.guestLogin();
            Intent[] welcome = new Intent[1];
            await(() -> welcome[0] != null || (welcome[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            Activity screen = Robolectric.buildActivity(SdkActivity.class, welcome[0]).setup().get();
            View guest = find(screen.getWindow().getDecorView(), v -> v instanceof TextView && "Play as guest".equals(((TextView) v).getText().toString()));
            while (!guest.isClickable()) {
                guest = (View) guest.getParent();
            }
            guest.performClick();
            await(LoginExtendInterface::getLoginState);
        }
        LoginExtendInterface.enterGame(ROLE);
        idle();
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
    }

    @After
    public void tearDown() {
        PlayTestAccess.reset();
        PlatformOrders.restore();
    }

    /** A new game activity; the platform takes an init only 2 s after the last one. */
    private void start() {
        lastStart = spaced(lastStart);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
    }

    /** Now, at least 2 s after the given time. */
    private static long spaced(long last) {
        long wait = last + 2100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return System.currentTimeMillis();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock 100 ms a round) until the condition holds, 15 s at most. */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The newest platform result named func handed to JavaScript, or null. */
    private static JSONObject latest(String func) {
        String mark = "GameResultHandler.onModule('platform', '" + func + "', '";
        List<String> texts = Cocos2dxJavascriptJavaBridge.EVALUATED;
        synchronized (texts) {
            for (int i = texts.size() - 1; i >= 0; i--) {
                String text = texts.get(i);
                int at = text.indexOf(mark);
                if (at >= 0) {
                    return JSON.parseObject(text.substring(at + mark.length(), text.length() - 2).replace("\\'", "'").replace("\\\\", "\\"));
                }
            }
        }
        return null;
    }

    /** The newest platform result named func, waiting for one. */
    private static JSONObject result(String func) {
        await(() -> latest(func) != null);
        return latest(func);
    }

    /** PayExtendInterface.pay; the platform takes a pay only 2 s after the last one. */
    private static void pay(String json) {
        lastPay = spaced(lastPay);
        PayExtendInterface.pay(json);
    }

    private static String payFor(String productId) {
        pay("{\"price\":\"0.99\",\"productId\":\"" + productId + "\",\"productName\":\"Coins\",\"productDesc\":\"A pouch of coins\","
                + "\"pointRate\":\"100\",\"pointName\":\"coins\",\"orderTitle\":\"Coins\"}");
        JSONObject order = result("payOrderId");
        assertEquals(1, order.getIntValue("code"));
        return order.getString("data");
    }

    private static List<Purchase> owned(String type) {
        return PlayTestAccess.owned(type);
    }

    @Test
    public void productsInfoAnswersTheCatalogueAndRefusesUnknownIds() {
        PayExtendInterface.getProductsInfo("ludo.coins.100|ludo.coins.550|ludo.gems.1");
        JSONObject products = result("getProductsInfo");
        assertEquals(1, products.getIntValue("code"));
        JSONArray items = JSON.parseArray(products.getString("data"));
        assertEquals(2, items.size());
        assertEquals("$0.99", items.getJSONObject(0).getString("price"));
        assertFalse(products.getString("data").contains("ludo.gems.1"));

        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        PayExtendInterface.getProductsInfo("ludo.gems.1");
        assertEquals(-10201, result("getProductsInfo").getIntValue("code"));
    }

    @Test
    public void payGetsTheServersOrderIdThenTheUnpaidFlowIsCancelled() {
        String orderId = payFor("coins_100");
        assertEquals("created", PlatformOrders.state(orderId));
        ClipboardManager clipboard = controller.get().getSystemService(ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(orderId));

        assertEquals(-10202, result("pay").getIntValue("code"));
        assertTrue(owned("inapp").isEmpty());
        assertEquals("created", PlatformOrders.state(orderId));
    }

    @Test
    public void payWithAFieldMissingIsRefused() {
        pay("{\"price\":\"0.99\",\"productId\":\"coins_100\",\"productDesc\":\"d\",\"pointRate\":\"1\",\"pointName\":\"c\",\"orderTitle\":\"t\"}");
        JSONObject pay = result("pay");
        assertEquals(-10204, pay.getIntValue("code"));
        assertEquals("productName is empty", pay.getString("msg"));
    }

    @Test
    public void paidPurchaseIsReportedWithItsOrderIdThenConsumed() {
        PlayTestAccess.setPaid(true);
        String orderId = payFor("coins_550");
        JSONObject pay = result("pay");
        assertEquals(1, pay.getIntValue("code"));
        JSONObject info = JSON.parseObject(pay.getString("msg"));
        assertEquals(orderId, info.getString("orderid"));
        assertEquals("ludo.coins.550", info.getString("productid"));

        await(() -> owned("inapp").isEmpty());
        assertEquals("paid", PlatformOrders.state(orderId));
        assertEquals(JSON.parseObject(info.getString("receipt")).getString("orderId"), PlatformOrders.transactionId(orderId));
    }

    @Test
    public void subscriptionIsAcknowledgedNotConsumed() {
        PlayTestAccess.setPaid(true);
        payFor("vip_month");
        assertEquals(1, result("pay").getIntValue("code"));
        await(() -> !owned("subs").isEmpty() && owned("subs").get(0).getOriginalJson().contains("\"acknowledged\":true"));
        assertTrue(owned("subs").get(0).isAutoRenewing());
    }

    @Test
    public void failedReportIsKeptAndSentAgain() {
        AtomicInteger refused = new AtomicInteger();
        StandInServer.register("/Api/Pay/googleReceipt", form -> {
            refused.incrementAndGet();
            return StandInServer.reply(-7, "receipt service busy");
        });
        PlayTestAccess.setPaid(true);
        String orderId = payFor("coins_100");
        assertEquals(1, result("pay").getIntValue("code"));
        await(() -> refused.get() > 0);
        idle();
        assertEquals(1, owned("inapp").size());
        assertEquals("created", PlatformOrders.state(orderId));

        PlatformOrders.restore();
        LoginExtendInterface.enterGame(ROLE);
        await(() -> owned("inapp").isEmpty());
        assertEquals("paid", PlatformOrders.state(orderId));
    }

    @Test
    public void ownedPurchasesAreRestoredOnEnterGameAndResume() {
        // paid, but the flow's answer never reached the game (the app was gone)
        String first = payFor("coins_100");
        assertEquals(-10202, result("pay").getIntValue("code"));
        PlayTestAccess.buy("ludo.coins.100", first);
        LoginExtendInterface.enterGame(ROLE);
        await(() -> owned("inapp").isEmpty());
        assertEquals("paid", PlatformOrders.state(first));

        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        String second = payFor("coins_1200");
        assertEquals(-10202, result("pay").getIntValue("code"));
        PlayTestAccess.buy("ludo.coins.1200", second);
        controller.pause().resume();
        await(() -> owned("inapp").isEmpty());
        assertEquals("paid", PlatformOrders.state(second));
    }

    @Test
    public void outOfAppOrdersAreShownOnTheHomePageAndConfirmed() {
        PlayTestAccess.buy("ludo.coins.100.rew", null);
        LoginExtendInterface.openHomePage();
        Intent[] started = new Intent[1];
        await(() -> {
            for (Intent next; started[0] == null && (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                started[0] = GoogleOOAPOrderActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return started[0] != null;
        });

        GoogleOOAPOrderActivity screen = Robolectric.buildActivity(GoogleOOAPOrderActivity.class, started[0]).setup().get();
        idle();
        OrderItemLayout row = (OrderItemLayout) find(screen.getWindow().getDecorView(), v -> v instanceof OrderItemLayout);
        assertEquals("100 coins given by a store promotion.", row.productNameText.getText().toString());
        row.mRightButton.performClick();
        await(() -> owned("inapp").isEmpty());
    }

    private static View find(View view, Predicate<View> which) {
        if (which.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void consumeModeHandsOverTheServersOrdersAndFinishesThem() {
        ConfigHandler.getInstance().attachBaseContext("{\"sdk_list\":[{\"pay_mode\":\"2\"}]}");
        try {
            start();
            Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
            PlayTestAccess.setPaid(true);
            String orderId = payFor("coins_100");
            await(() -> "paid".equals(PlatformOrders.state(orderId)));
            await(() -> latest("purchases") != null && latest("purchases").getString("data").contains(orderId));

            MelleRel.invoke("platform", "consume", Collections.singletonMap("orders", orderId));
            await(() -> "finished".equals(PlatformOrders.state(orderId)));
        } finally {
            ConfigHandler.getInstance().attachBaseContext("{\"sdk_list\":[{\"pay_mode\":\"1\"}]}");
            PayApi.get().exit();
        }
    }

    @Test
    public void reviewIsFetchedThenShownOnce() {
        int shown = ReviewTestAccess.shown();
        ReviewManagerInterface.setRequestObject();
        idle();
        assertTrue(ReviewManagerInterface.isReviewLoaded());
        ReviewManagerInterface.launchReviewFlow();
        idle();
        assertEquals(shown + 1, ReviewTestAccess.shown());
        assertFalse(ReviewManagerInterface.isReviewLoaded());
    }

    @Test
    public void storeReviewThroughThePlatform() {
        int shown = ReviewTestAccess.shown();
        MelleRel.invoke("platform", "getStoreReview", Collections.<String, String>emptyMap());
        assertEquals(1, result("getStoreReview").getIntValue("code"));
        assertEquals(shown + 1, ReviewTestAccess.shown());
    }

    @Test
    public void orderIdErrorStatusReachesTheGameAndItsMessageIsShown() {
        StandInServer.register("/Api/Order/getOrderId", form -> StandInServer.reply(30, "payments are closed for maintenance"));
        pay("{\"price\":\"0.99\",\"productId\":\"coins_100\",\"productName\":\"Coins\",\"productDesc\":\"d\",\"pointRate\":\"1\",\"pointName\":\"c\",\"orderTitle\":\"t\"}");
        JSONObject pay = result("pay");
        assertEquals(30, pay.getIntValue("code"));
        assertTrue(pay.getString("msg").contains("closed for maintenance"));
        assertEquals("payments are closed for maintenance", ShadowToast.getTextOfLatestToast());
    }
}
