/*
 * Exercises Google Play pay and store review as the game's JavaScript calls them, through
 * PayExtendInterface, MelleRel and ReviewManagerInterface, with a guest logged in and a role
 * entered in setUp. PlayTestAccess sets whether a purchase flow ends paid, adds owned purchases
 * and reads them back. PlatformOrders reads the server-side state of each order, and
 * StandInServer.register replaces the reply of a single endpoint. Results are read from the
 * JavaScript log with GameTestSupport.latest, and the log is cleared at the end of setUp, so each
 * test sees only its own answers.
 */
package com.mellerel.forgoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.PlayTestAccess;
import com.android.billingclient.api.Purchase;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.DeviceUtil;
import com.google.android.play.core.review.ReviewTestAccess;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;
import com.mellerel.forgoogle.ooap.GoogleOOAPOrderActivity;
import com.mellerel.forgoogle.ooap.view.OrderItemLayout;
import com.mellerel.openapi.MelleRel;
import com.obvenia.ludo.GameTestSupport;
import com.obvenia.ludo.extend.LoginExtendInterface;
import com.obvenia.ludo.extend.PayExtendInterface;
import com.obvenia.ludo.extend.ReviewManagerInterface;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformOrders;
import standin.StandInServer;

/** Google Play pay, as the game's JavaScript calls it, with a logged-in role in the game. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    /**
     * The role passed to enterGame; failedReportIsKeptAndSentAgain enters it a second time.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"vip\":\"0\",\"serverId\":\"s1\",\"serverName\":\"One\"}";
    private GameTestSupport game;

    @Before
    public void setUp() {
        // Reset before start, so no paid flag or owned purchase from an earlier test is present
        // when the game launches.
        PlayTestAccess.reset();
        game = GameTestSupport.start();
        // The login state belongs to the process and may be left over from an earlier test, so
        // login happens only when there is none.
        if (!LoginExtendInterface.getLoginState()) {
            game.guestLogin();
        }
        LoginExtendInterface.enterGame(ROLE);
        // Lets the work enterGame posted run before the log is cleared, so its output is not taken
        // as a test's result.
        idle();
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
    }

    @After
    public void tearDown() {
        PlayTestAccess.reset();
        PlatformOrders.restore();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the game until the condition holds, 60 s of its clock at most. */
    private void await(BooleanSupplier condition) {
        // 600 rounds of 100 ms of looper time make 60 s. A timeout fails the test instead of
        // returning false.
        assertTrue("timed out", game.await(condition, 600));
    }

    /** The newest platform result named func, waiting for one. */
    private JSONObject result(String func) {
        // Unlike game.result, latest leaves the log as it is, so asking twice can return the same
        // older answer; see the clear at 435.
        await(() -> GameTestSupport.latest(func) != null);
        return GameTestSupport.latest(func);
    }

    /** PayExtendInterface.pay once the platform takes a pay again. */
    private static void pay(String json) {
        // Sleeps until 2.1 s after the platform's last pay, since it drops calls that come closer
        // together.
        GameTestSupport.spaced("Pay");
        PayExtendInterface.pay(json);
    }

    private String payFor(String productId) {
        // All seven fields are present; payWithAFieldMissingIsRefused leaves out productName.
        pay("{\"price\":\"0.99\",\"productId\":\"" + productId + "\",\"productName\":\"Coins\",\"productDesc\":\"A pouch of coins\","
                + "\"pointRate\":\"100\",\"pointName\":\"coins\",\"orderTitle\":\"Coins\"}");
        JSONObject order = result("payOrderId");
        assertEquals(1, order.getIntValue("code"));
        // The data of a code-1 payOrderId answer is the server's order id.
        return order.getString("data");
    }

    private static List<Purchase> owned(String type) {
        return PlayTestAccess.owned(type);
    }

    @Test
    public void productsInfoAnswersTheCatalogueAndRefusesUnknownIds() {
        // Ids are separated by '|'. The unknown gems id is left out of the answer, so two items
        // come back.
        PayExtendInterface.getProductsInfo("ludo.coins.100|ludo.coins.550|ludo.gems.1");
        JSONObject products = result("getProductsInfo");
        assertEquals(1, products.getIntValue("code"));
        JSONArray items = JSON.parseArray(products.getString("data"));
        assertEquals(2, items.size());
        assertEquals("$0.99", items.getJSONObject(0).getString("price"));
        assertFalse(products.getString("data").contains("ludo.gems.1"));

        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        PayExtendInterface.getProductsInfo("ludo.gems.1");
        // When every id is unknown, the call fails with -10201 instead of answering an empty list.
        assertEquals(-10201, result("getProductsInfo").getIntValue("code"));
    }

    @Test
    public void payGetsTheServersOrderIdThenTheUnpaidFlowIsCancelled() {
        // The paid flag is not set, so the purchase flow ends unpaid.
        String orderId = payFor("coins_100");
        assertEquals("created", PlatformOrders.state(orderId));
        ClipboardManager clipboard = game.app.get().getSystemService(ClipboardManager.class);
        // The clipboard holds JSON with the order id and the device id.
        JSONObject copied = JSON.parseObject(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(orderId, copied.getString("orderId"));
        assertEquals(DeviceUtil.getDeviceId(game.app.get()), copied.getString("deviceId"));

        // The unpaid flow answers -10202; nothing is owned and the order stays "created".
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
        // With the paid flag set, the billing flow ends with a purchase.
        PlayTestAccess.setPaid(true);
        String orderId = payFor("coins_550");
        JSONObject pay = result("pay");
        assertEquals(1, pay.getIntValue("code"));
        // msg is JSON holding orderid, productid and receipt; the game's coins_550 appears as the
        // Play product ludo.coins.550.
        JSONObject info = JSON.parseObject(pay.getString("msg"));
        assertEquals(orderId, info.getString("orderid"));
        assertEquals("ludo.coins.550", info.getString("productid"));

        // The purchase leaves the owned list once it is consumed. The order then reads "paid", and
        // its transaction id is the receipt's orderId.
        await(() -> owned("inapp").isEmpty());
        assertEquals("paid", PlatformOrders.state(orderId));
        assertEquals(JSON.parseObject(info.getString("receipt")).getString("orderId"), PlatformOrders.transactionId(orderId));
    }

    @Test
    public void subscriptionIsAcknowledgedNotConsumed() {
        PlayTestAccess.setPaid(true);
        payFor("vip_month");
        assertEquals(1, result("pay").getIntValue("code"));
        // The acknowledgement comes later, so the test polls until the subscription is owned and
        // its JSON shows acknowledged true.
        await(() -> !owned("subs").isEmpty() && owned("subs").get(0).getOriginalJson().contains("\"acknowledged\":true"));
        assertTrue(owned("subs").get(0).isAutoRenewing());
    }

    @Test
    public void failedReportIsKeptAndSentAgain() {
        AtomicInteger refused = new AtomicInteger();
        // The receipt endpoint now counts its calls and refuses each one with -7.
        StandInServer.register("/Api/Pay/googleReceipt", form -> {
            refused.incrementAndGet();
            return StandInServer.reply(-7, "receipt service busy");
        });
        PlayTestAccess.setPaid(true);
        String orderId = payFor("coins_100");
        // The game still gets code 1, although the receipt report fails.
        assertEquals(1, result("pay").getIntValue("code"));
        await(() -> refused.get() > 0);
        idle();
        // A refused report leaves the purchase unconsumed and the order "created", so it can be
        // sent again.
        assertEquals(1, owned("inapp").size());
        assertEquals("created", PlatformOrders.state(orderId));

        PlatformOrders.restore();
        // After restore, entering the game again sends the kept purchase, and this time it is
        // consumed.
        LoginExtendInterface.enterGame(ROLE);
        await(() -> owned("inapp").isEmpty());
        assertEquals("paid", PlatformOrders.state(orderId));
    }

    @Test
    public void ownedPurchaseIsRestoredOnResume() {
        // paid, but the flow's answer never reached the game (the app was gone)
        String orderId = payFor("coins_1200");
        assertEquals(-10202, result("pay").getIntValue("code"));
        // Adds an owned purchase carrying this order id; pausing and resuming the game makes it
        // report and consume it.
        PlayTestAccess.buy("ludo.coins.1200", orderId);
        game.app.pause().resume();
        await(() -> owned("inapp").isEmpty());
        assertEquals("paid", PlatformOrders.state(orderId));
    }

    @Test
    public void outOfAppOrdersAreShownOnTheHomePageAndConfirmed() {
        // A null order id marks a purchase made outside the app.
        PlayTestAccess.buy("ludo.coins.100.rew", null);
        LoginExtendInterface.openHomePage();
        await(() -> game.top() instanceof GoogleOOAPOrderActivity);
        idle();
        OrderItemLayout row = (OrderItemLayout) game.find(v -> v instanceof OrderItemLayout);
        assertEquals("100 coins given by a store promotion.", row.productNameText.getText().toString());
        row.setRoleNameText("Ann");
        // setRoleNameText writes into the roleNmaeText view.
        assertEquals("Ann", row.roleNmaeText.getText().toString());
        // The row's right button confirms the order, which consumes the purchase.
        row.mRightButton.performClick();
        await(() -> owned("inapp").isEmpty());
    }

    @Test
    public void consumeModeHandsOverTheServersOrdersAndFinishesThem() {
        // Switches the config to pay_mode 2 before restarting the game. The finally block sets it
        // back to 1 and exits PayApi, so later tests run in mode 1.
        ConfigHandler.getInstance().attachBaseContext("{\"sdk_list\":[{\"pay_mode\":\"2\"}]}");
        try {
            game = GameTestSupport.start();
            PlayTestAccess.setPaid(true);
            String orderId = payFor("coins_100");
            await(() -> "paid".equals(PlatformOrders.state(orderId)));
            // In this mode the server's paid orders reach the game as a "purchases" result that
            // names the order.
            await(() -> GameTestSupport.latest("purchases") != null && GameTestSupport.latest("purchases").getString("data").contains(orderId));

            // Once the game consumes the order, the server's state moves from "paid" to
            // "finished".
            MelleRel.invoke("platform", "consume", Collections.singletonMap("orders", orderId));
            await(() -> "finished".equals(PlatformOrders.state(orderId)));
        } finally {
            ConfigHandler.getInstance().attachBaseContext("{\"sdk_list\":[{\"pay_mode\":\"1\"}]}");
            PayApi.get().exit();
        }
    }

    @Test
    public void reviewIsFetchedThenShownOnce() {
        // The count is kept for the whole process, so it is compared with its value before the
        // call.
        int shown = ReviewTestAccess.shown();
        ReviewManagerInterface.setRequestObject();
        idle();
        assertTrue(ReviewManagerInterface.isReviewLoaded());
        ReviewManagerInterface.launchReviewFlow();
        idle();
        assertEquals(shown + 1, ReviewTestAccess.shown());
        // One fetch allows one show: after launching, nothing stays loaded.
        assertFalse(ReviewManagerInterface.isReviewLoaded());
    }

    @Test
    public void storeReviewThroughThePlatform() {
        int shown = ReviewTestAccess.shown();
        // An empty map is passed as the parameters instead of null.
        MelleRel.invoke("platform", "getStoreReview", Collections.<String, String>emptyMap());
        assertEquals(1, result("getStoreReview").getIntValue("code"));
        assertEquals(shown + 1, ReviewTestAccess.shown());
    }

    @Test
    public void orderIdErrorStatusReachesTheGameAndItsMessageIsShown() {
        // getOrderId now answers status 30. The status goes to the game as its code, and the
        // message appears both in msg and as a toast.
        StandInServer.register("/Api/Order/getOrderId", form -> StandInServer.reply(30, "payments are closed for maintenance"));
        pay("{\"price\":\"0.99\",\"productId\":\"coins_100\",\"productName\":\"Coins\",\"productDesc\":\"d\",\"pointRate\":\"1\",\"pointName\":\"c\",\"orderTitle\":\"t\"}");
        JSONObject pay = result("pay");
        assertEquals(30, pay.getIntValue("code"));
        assertTrue(pay.getString("msg").contains("closed for maintenance"));
        assertEquals("payments are closed for maintenance", ShadowToast.getTextOfLatestToast());
    }
}
