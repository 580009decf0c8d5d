/*
 * Connects the game to Google Play Billing: it binds the billing service, queries product details,
 * starts purchases and turns purchase updates into PlatformCallback results. A purchase runs pay,
 * then DelayedOrderTask and OrderIdFetcher request a server order id, OrderIdCallback calls
 * localPay, and localPay starts the Play purchase flow; the listener registered in init then
 * reports the outcome. mSkuDetails, mSkuListDetails, payExtra and the
 * count/countMax/isFinish/isLoading flags carry state between these asynchronous steps. Owned
 * purchases are fetched again through gotoPayowned by a background loop and on entering the game,
 * resuming and opening the main page.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.forgoogle.ooap.GooglePurchase;
import com.mellerel.forgoogle.ooap.OOAPOrdersInfo;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.ProgressBarUtil;
import com.mellerel.framework.util.StringUtil;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.su.platform.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayMellerelImpl extends PlatformTmp {
    /**
     * Created lazily by getInstance and then reused, so all callers share the fields below.
     */
    private static GooglePayMellerelImpl instance = null;
    private PlatformConfig platformConfig;
    private SdkConfig sdkConfig;
    Activity mAct;
    /**
     * Amount of the current purchase as text; OrderIdCallback sets it just before localPay, and
     * the purchase listener copies it into the server report and the callback JSON.
     */
    String mamount;
    private String mchannelid;
    private String mproductname;
    /**
     * Null until startLoopGotoPayowned runs; once it is set, later starts return early, so only
     * one polling thread exists.
     */
    private Handler mReportHandler; // 每八分钟轮询拉取一次谷歌订单
    /**
     * 用来存商品id的 map 数据
     */
    private Map<String, String> products;

    /**
     * Read from platform config in init and sent to RequestUtils.getProductId, whose reply adds
     * product-id mappings to products.
     */
    private String schemeId;


    // 当前待支付商品的详情，查询后缓存，发起支付后清空
    List<SkuDetails> mSkuDetails = new ArrayList<>();
    /**
     * Every SkuDetails from the latest getProductsInfo or getProductsInfoJson query; pay searches
     * it so that a purchase can skip a fresh details query.
     */
    private List<SkuDetails> mSkuListDetails = new ArrayList<>();
    /**
     * Message code for the polling handler; any other what value is only logged.
     */
    private final int START = 3;
    /**
     * count is increased by each finished details query and compared with countMax, the number of
     * queries started. isFinish makes sure the result is reported once, by either the last
     * callback or the 8-second timer. isLoading rejects a new catalogue query while one is
     * running.
     */
    int count = 0;
    int countMax = 0;
    boolean isFinish = false;
    boolean isLoading = false;

    public static GooglePayMellerelImpl getInstance() {
        if (instance == null) {
            instance = new GooglePayMellerelImpl();
        }
        return instance;
    }

    /**
     * Registers this plugin's pay-function list under its sdk id as soon as the singleton is
     * created, which is before init can be called on it.
     */
    private GooglePayMellerelImpl() {
        platformConfig = PlatformConfig.getInstance();
        sdkConfig = SdkConfig.getInstance();

        String sdkId = sdkConfig.getSdkIdByName("com.mellerel.forgoogle.GooglePayMellerelImpl");
        MelleRelPlatformManager.getInstance().setPayFuncList(sdkId, PluginBase.getPayFuncList());
    }


    @Override
    public void init(Activity act) {
        mAct = act;
        // The main-page flag starts false, so OOAP purchases seen by the listener do not trigger a
        // fetch until openMainPage sets it.
        Constants.isOpenMainPage = false;
        Constants.isOpenOoapOrders = true;
        // Clears the stored OOAP order history by saving an empty string on every init.
        PluginBase.saveSpString(mAct, "google_ooap_order_history", "google_ooap_order", "");
        BCoreLog.d("call loginSdkManager init");
        //初始化谷歌支付 ,包含初始化谷歌服务，拉取商品查询支付
        BillingManager.getInstece().getbindService(mAct, new BillingManager.BillingUpdatesListener() {
            @Override
            public void billingClientSetupFinishedCallback() {
                BCoreLog.d("设置成功");
            }

            @Override
            public void consumeFinishedCallback(BillingResult result, String orderId) {
                BCoreLog.d(String.format("消费完成,购买令牌: %s, result: %s", orderId, result.getResponseCode()));
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 消费成功
                    BCoreLog.d("消费成功");
                } else {
                    // 消费失败
                    BCoreLog.d(String.format("消费失败: %1$s", result.getResponseCode()));
                }
            }

            @Override
            public void purchasesUpdatedCallback(BillingResult result, List<Purchase> purchases) {
//                购买成功、补单成功
                GameParams data = PlatformData.getInstance().getGameData();
                // A missing account, server or role id ends the update with -10204 before any
                // purchase is examined, since the report below needs all three.
                if (data.getAccountId() == null || data.getServerId() == null || data.getRoleId() == null) {
                    if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                        BCoreLog.d("谷歌补单失败");
                        PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                    } else {
                        PlatformCallback.getInstance().payResult("GameParams is null!", -10204);
                    }
                    return;
                }

                try {
                    BCoreLog.d(String.format("帐单库有更新,result Code: %s", result.getResponseCode()));
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
//                获取值成功
                        if (purchases == null || purchases.size() <= 0) {
                            BCoreLog.d("帐单库有更新,无更新商品");
                            if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                BCoreLog.d("谷歌补单失败");
                                PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                            } else {
                                PlatformCallback.getInstance().payResult("GameParams is null!", -10204);
                            }
                            return;
                        }
                        BCoreLog.d(String.format("帐单库有更新,更新商品个数: %s", purchases.size()));
                        List<OOAPOrdersInfo> ordersInfoList = new ArrayList<>();

                        // Each purchase takes one of three branches: an OOAP subscription, an
                        // ordinary purchased item, or any other state (such as pending), which is
                        // reported as a failure.
                        for (Purchase itemPurchase : purchases) {
                            String itemOrderId = itemPurchase.getOrderId();
                            String orderTokenId = itemPurchase.getPurchaseToken();
                            final JSONObject jsonPayInfo;
                            String itemItemSignature = itemPurchase.getSignature();
                            String itemOriginalJson = itemPurchase.getOriginalJson();
                            BCoreLog.d("订单变更后返回的OriginalJson: " + itemOriginalJson);
                            int itemPurchaseState = itemPurchase.getPurchaseState();

                            long itemOrderTime = itemPurchase.getPurchaseTime();
                            String itemDeveloperPayload = "";
                            if (itemPurchase.getAccountIdentifiers() != null) {
                                itemDeveloperPayload = itemPurchase.getAccountIdentifiers().getObfuscatedAccountId();
                            }
                            // Only the first SKU is used; an empty list leaves itemProductId
                            // empty, which keeps the purchase out of the OOAP branch.
                            ArrayList<String> itemProductIds = itemPurchase.getSkus();
                            String itemProductId = "";
                            if (itemProductIds.size() > 0) {
                                itemProductId = itemProductIds.get(0);
                            }
                            boolean autoRenewing = false;
                            boolean isSubscription = false;

                            // Subscription status comes from the presence of an autoRenewing key
                            // in the raw JSON, not from a SKU type.
                            if (itemOriginalJson.contains("autoRenewing")) {
                                autoRenewing = itemPurchase.isAutoRenewing();
                                BCoreLog.d("谷歌订单 " + itemOrderId + " 信息中有autoRenewing,商品id: " + itemProductId);
                                isSubscription = true;
                            } else {
                                BCoreLog.d("谷歌订单 " + itemOrderId + " 信息中没有autoRenewing,商品id: " + itemProductId);
                                autoRenewing = false;
                                isSubscription = false;
                            }

                            // 谷歌未返回订单号时，用账号id与购买时间生成一个
                            if (itemOrderId.isEmpty()) {
                                // For example, account id 1001 and purchase time 12345 hash the
                                // string 100112345, so the same purchase always gets the same
                                // substitute id.
                                itemOrderId = Md5.getMD5(data.getAccountId() + itemOrderTime);
                            }
                            BCoreLog.d("订单变更后返回的 productId: " + itemProductId);

//           检查是否为OOAP订阅型商品订单，逻辑步骤:1.商品id是否为.rew结尾,2.订单状态与判断正确，通过则判定为OOAP商品
                            if (!TextUtils.isEmpty(itemProductId) && itemProductId.contains(".rew") && itemProductId.length() > 4 && itemProductId.substring(itemProductId.length() - 4).equals(".rew") && itemPurchaseState == Purchase.PurchaseState.PURCHASED) {
                                BCoreLog.d("该订单为OOAP订单 : " + itemPurchase.getOriginalJson());
                                try {
                                    // Copies the purchase into a GooglePurchase; the collected
                                    // list is only used below to decide whether to fetch owned
                                    // orders again.
                                    OOAPOrdersInfo ordersInfo = new OOAPOrdersInfo();
                                    GooglePurchase googlePurchase = new GooglePurchase();
                                    googlePurchase.setOriginalJson(itemPurchase.getOriginalJson());
                                    googlePurchase.setSignature(itemPurchase.getSignature());
                                    googlePurchase.setOrderId(itemPurchase.getOrderId());
                                    googlePurchase.setPackageName(itemPurchase.getPackageName());
                                    googlePurchase.setProductId(itemProductId);
                                    googlePurchase.setPurchaseTime(itemPurchase.getPurchaseTime());
                                    googlePurchase.setPurchaseToken(itemPurchase.getPurchaseToken());
                                    googlePurchase.setPurchaseState(itemPurchase.getPurchaseState());
                                    googlePurchase.setDeveloperPayload(itemDeveloperPayload);
                                    ordersInfo.setPurchase(googlePurchase);
                                    ordersInfoList.add(ordersInfo);
                                } catch (Exception e) {
                                    BCoreLog.d("json解析异常,OOAP订单添加失败");
                                }
                            } else if (itemPurchaseState == Purchase.PurchaseState.PURCHASED) {
//                                购买成功
                                String config_id = platformConfig.getData("osdk_conf_id", "");
                                // sdk_id is read from this plugin's config map on each purchase.
                                Map<String, String> mapTemp = sdkConfig.getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl");
                                String sdkId = mapTemp.get("sdk_id");
                                String customData = "custom_data";
                                // Combines the receipt and signature with the game ids and with
                                // mchannelid, mamount and mproductname, which hold the values left
                                // by the latest pay.
                                Map<String, String> payparams = PluginBase.getInstance().setParam(itemOriginalJson, itemItemSignature, data.getAccountId(),
                                        data.getServerId(), mchannelid, mamount, DeviceUtil.getDeviceID(mAct), data.getRoleId(),
                                        mproductname, itemDeveloperPayload, "0", config_id, sdkId, itemProductId, itemOrderId, customData, autoRenewing, isSubscription);
                                // Saves the report under the purchase token and then asks
                                // PayHandler to send, using the manager's activity rather than
                                // mAct.
                                PayHandler.getInstance().save(orderTokenId, payparams);
                                //发送主动上报信息给服务
                                PayHandler.getInstance().send(MelleRelManager.getInstance().getActivity());
                                // If a put fails, the exception is only logged and the callback
                                // still carries the keys added before the failure.
                                jsonPayInfo = new JSONObject();

                                try {
                                    jsonPayInfo.put("productid", itemProductId);
                                    jsonPayInfo.put("receipt", itemOriginalJson);
                                    jsonPayInfo.put("priceunit", 2);
                                    jsonPayInfo.put("orderid", itemDeveloperPayload);
                                    jsonPayInfo.put("amount", mamount);
                                } catch (Exception e) {
                                    BCoreLog.d("支付成功,封装回调参数错误:" + e.getLocalizedMessage());
                                }
                                // In refund-recovery mode the game gets payExtra back instead of
                                // the purchase JSON.
                                if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                    BCoreLog.d("谷歌补单成功" + jsonPayInfo.toString());
                                    PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", 1, "谷歌补单成功", payExtra);
                                } else {
                                    PlatformCallback.getInstance().payResult(jsonPayInfo.toString(), 1);
                                }
                                BCoreLog.d("购买成功,返回的 payload = " + itemDeveloperPayload);
                            } else {
                                // States other than PURCHASED fail the update; outside refund
                                // mode, the raw purchase JSON becomes the message.
                                if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                    BCoreLog.d("谷歌补单失败" + itemOriginalJson);
                                    PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                                } else {
                                    PlatformCallback.getInstance().payResult(itemOriginalJson, -10204);
                                }
                            }
                        }

                        // 有OOAP订单且已打开首页时，重新拉取订单
                        if (ordersInfoList.size() > 0 && Constants.isOpenMainPage) {
                            gotoPayowned(data);
                        }
                    } else {
//                获取值失败
                        String payReturnMsg = "用户取消了购买流程";
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            BCoreLog.d("用户取消了购买流程");
                        } else {
                            BCoreLog.d("其他错误 resultCode: " + result.getResponseCode());
                            payReturnMsg = "其他错误 resultCode: " + result.getResponseCode();
                        }
                        if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                        } else {
                            PlatformCallback.getInstance().payResult(payReturnMsg, -10202);
                        }
                    }
                } catch (Exception e) {
                    // An exception stops the loop and is only logged, so purchases after the
                    // failing one get no callback.
                    BCoreLog.d("json解析异常,谷歌返回信息异常：" + e.getLocalizedMessage());
                }
            }
        });

        //每八分钟主动轮询拉取订单
        startLoopGotoPayowned();
        // products starts as the plugin's config map, and getList adds server mappings to it; pay
        // and getCurrency use it to turn a game product id into a store id.
        products = SdkConfig.getInstance().getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl");      //存商品id的map
        BCoreLog.d("products = " + products);
        schemeId = PlatformConfig.getInstance().getData("scheme_id", "");
        // The request is asynchronous, so until it finishes products holds only the config
        // entries.
        getList();
    }

    private void getList() {
        RequestUtils.getProductId(schemeId, new RequestUtils.IProductCallback() {
            @Override
            public void onFinish(JSONObject obj) {
                try {
                    // Each key of data is put with its string value, which replaces a config entry
                    // with the same key. A missing data object or a non-string value stops the
                    // merge, but entries added before it remain.
                    JSONObject data = obj.getJSONObject("data");
                    Iterator<String> keys = data.keys();
                    BCoreLog.d("list obj = " + data);
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = data.getString(key);
                        products.put(key, value);
                    }
                    BCoreLog.d("getList 后的 products = " + products);
                } catch (Exception e) {
                    BCoreLog.d("list Exception = = " + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Returns rel_pid from the order response, or productId when the response does not parse or
     * has no such key. For example, {"rel_pid":"gem.200"} gives gem.200, while {} gives productId.
     */
    static String getRelPid(String productId, String response) {
        try {
            return new JSONObject(response).getString("rel_pid");
        } catch (JSONException e) {
            e.printStackTrace();
            return productId;
        }
    }

    private void startLoopGotoPayowned() {
        // A handler already exists, so a second call would start another polling thread.
        if (mReportHandler != null) {
            BCoreLog.d("循环拉取未消费的谷歌订单 GoogleToPayOwnedThread has been repeated start!");
            return;
        }
        // Runs on its own HandlerThread, so polling calls gotoPayowned off the main thread.
        HandlerThread thread = new HandlerThread("ToGooglePayOwnedHandlerThread");
        thread.start();

        mReportHandler = new Handler(thread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case START:
                        //拉取未消费的谷歌订单
                        GameParams data = PlatformData.getInstance().getGameData();
                        // Incomplete role data skips the fetch, but the handler still reposts
                        // START after 8 * 60 * 1000 = 480000 ms, so polling continues while the
                        // thread lives.
                        if (data == null || data.getAccountId() == null || data.getServerId() == null || data.getRoleId() == null) {
                            BCoreLog.d("执行循环拉取未消费的谷歌订单失败，玩家角色信息为空");
                        } else {
                            BCoreLog.d("执行了一次循环拉取未消费的谷歌订单");
                            gotoPayowned(data);
                        }
                        //每八分钟轮询拉取一次
                        mReportHandler.sendEmptyMessageDelayed(START, 8 * 60 * 1000);
                        break;
                    default:
                        BCoreLog.d("循环拉取未消费的谷歌订单 handler what is error: " + msg.what);
                        break;
                }
            }
        };
        // The first fetch is queued at once, and later ones follow every eight minutes.
        mReportHandler.sendEmptyMessage(START);
        BCoreLog.d("开启每八分钟拉取一次未消费的谷歌订单");

    }

    @Override
    public void setActivity(Activity mAct) {
        BCoreLog.d("setActivity");
        // Replaces the activity used for UI posts, toasts and purchase flows; pay also replaces it
        // with the platform manager's activity.
        this.mAct = mAct;
    }

    //查询商品
    public void getProductsInfo(final Map<String, Object> ext) {
        // Runs on the UI thread, so the isLoading check, the counters and the 8-second timer
        // Handler all belong to the main thread.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //重置状态
                if (isLoading) {
                    BCoreLog.d("重复调用,isLoading = " + isLoading);
                    return;
                }
                // The counters are reset only when no query is running; a call made while loading
                // is ignored and gets no callback.
                count = 0;
                countMax = 0;
                isFinish = false;
                isLoading = true;
                // Any exception, including one from a missing products entry, clears isLoading and
                // reports -10201 with the stack message.
                try {
                    final ArrayList<String> responseList = new ArrayList<>();
                    mSkuListDetails.clear();
                    BCoreLog.d("getSkus getProductsInfo");
                    //查询普通商品的id
                    String productsId = ext.get("products").toString();
                    // products is a |-separated list of store ids; an empty string fails at once
                    // with -10201.
                    if (TextUtils.isEmpty(productsId)) {
                        isLoading = false;
                        PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "products is null", null);
                        return;
                    }
                    BCoreLog.d("getProductsInfo, 消费商品id = " + productsId);
                    final Map<Integer, List<String>> products = new HashMap<>();
                    String[] proArr = productsId.split("\\|");
                    if (proArr.length > 0) {
                        BCoreLog.d("getProductsInfo查询普通商品的长度: " + proArr.length);
                    }
                    List<String> proList = null;
                    //将商品id按照20个一组分组
                    for (int i = 0; i < proArr.length; i++) {

                        // Ids are grouped 20 per query, keyed by their start index. For example,
                        // 45 ids give groups at keys 0, 20 and 40 that hold 20, 20 and 5 ids, so
                        // countMax becomes 3.
                        if (i % 20 == 0) {
                            BCoreLog.d("getSkus getProductsInfo:" + i);
                            proList = new ArrayList<String>();
                            products.put(i, proList);
                        }
                        proList.add(proArr[i]);
                    }
                    countMax = products.size();
                    //查询订阅商品的id,如果游戏未配置订阅商品，则订阅商品就为空字符串
                    String productsSubId = "";
                    if (ext.containsKey("productsSubs")) {
                        productsSubId = ext.get("productsSubs").toString();
                        BCoreLog.d("getProductsInfo, 本次查询包含订阅商品, 订阅商品id = " + productsSubId);
                    } else {
                        BCoreLog.d("getProductsInfo, 本次查询不包含订阅商品");
                    }
                    String[] proSubArr = null;
                    if (!TextUtils.isEmpty(productsSubId)) {
                        proSubArr = productsSubId.split("\\|");
                    }

                    //前端上传的订阅商品id不为空时，将订阅商品id字符串转化为集合并进行查询
                    if (proSubArr != null && proSubArr.length > 0) {
                        // All subscription ids go in one extra query, so 45 ids plus subscriptions
                        // give countMax 4.
                        countMax = countMax + 1;
                        List<String> subProList = new ArrayList<>();
                        subProList.addAll(Arrays.asList(proSubArr));
                        // Queries with the SUBS type, while the ordinary groups below use the
                        // overload without a type.
                        BillingManager.getInstece().getGoogleSkusInfo(subProList, BillingClient.SkuType.SUBS,
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
//                                    从查询结果中得到商铺购物车中的商品
                                        int responseCode = billingResult.getResponseCode();
                                        // A failed or empty query still reaches checkFinishArray,
                                        // so each started query counts exactly once toward
                                        // countMax.
                                        if (responseCode != BillingClient.BillingResponseCode.OK) {
                                            BCoreLog.d(String.format("查询订阅商品信息失败,错误码: %s", billingResult.getResponseCode()));
                                        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                            for (SkuDetails details : skuDetailsList) {
                                                mSkuListDetails.add(details);
                                                try {
                                                    JSONObject obj = new JSONObject(details.getOriginalJson());
                                                    responseList.add(obj.toString());
                                                    BCoreLog.d("订阅商品 SkuDetails: " + details.getOriginalJson());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        checkFinishArray(responseList);
                                    }
                                });
                    }
                    // One query is started per group, and each result is added to both
                    // mSkuListDetails and responseList.
                    for (final Integer key : products.keySet()) {
                        BillingManager.getInstece().getGoogleSkusInfo(products.get(key),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
//                                    从查询结果中得到商铺购物车中的商品
                                        int responseCode = billingResult.getResponseCode();
                                        if (responseCode != BillingClient.BillingResponseCode.OK) {
                                            BCoreLog.d(String.format("查询普通商品失败,错误码: %s", billingResult.getResponseCode()));
                                        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                            for (SkuDetails details : skuDetailsList) {
                                                mSkuListDetails.add(details);
                                                try {
                                                    JSONObject obj = new JSONObject(details.getOriginalJson());
                                                    responseList.add(obj.toString());

                                                    BCoreLog.d("普通商品 SkuDetails: " + details.getOriginalJson());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        checkFinishArray(responseList);
                                    }
                                });
                    }
                    // Fallback timer: if some query has not answered within 8000 ms, whatever has
                    // arrived is reported and isLoading is released. isFinish stops the timer and
                    // checkFinishArray from reporting twice.
                    Handler main_delay = new Handler();
                    main_delay.postDelayed(new Runnable() {
                        public void run() {
                            BCoreLog.d("时间已到回调 ,isFinish = " + isFinish);
                            if (!isFinish) {
                                isFinish = true;
                                isLoading = false;
                                // An empty list at timeout reports -10201, as a completed query
                                // set with no results would.
                                if (responseList.size() > 0) {
                                    BCoreLog.d("getProductsInfo回调的长度: " + responseList.size());
                                    PlatformCallback.getInstance().extraResult("getProductsInfo", 1, "SUCCESS", responseList);
                                } else {
                                    PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "responseList is null", null);
                                }
                            }
                        }
                    }, 8000);
                } catch (Exception e) {
                    isLoading = false;
                    PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, StringUtil.getStackMsg(e), null);
                    e.printStackTrace();
                }

            }
        });
    }

    //查询商品
    public void getProductsInfoJson(final Map<String, Object> ext) {
        // Same flow as getProductsInfo, but the results are JSONObjects in a JSONArray, reported
        // under getProductsInfoJson through checkFinish. Both methods share isLoading and the
        // counters, so a call to either one is ignored while the other is loading.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //重置状态
                if (isLoading) {
                    BCoreLog.d("重复调用,isLoading = " + isLoading);
                    return;
                }
                // The reset happens only after the isLoading check, so a running query of either
                // kind keeps its counters.
                count = 0;
                countMax = 0;
                isFinish = false;
                isLoading = true;
                try {
                    final JSONArray responseList = new JSONArray();
                    mSkuListDetails.clear();
                    BCoreLog.d("getSkus getProductsInfoJson");
                    String productsId = ext.get("products").toString();
                    if (TextUtils.isEmpty(productsId)) {
                        isLoading = false;
                        PlatformCallback.getInstance().extraResult("getProductsInfoJson", -10201, "products is null", null);
                        return;
                    }
                    BCoreLog.d("getProductsInfoJson, 消费商品id = " + productsId);
                    final Map<Integer, List<String>> products = new HashMap<>();
                    String[] proArr = productsId.split("\\|");
                    if (proArr.length > 0) {
                        BCoreLog.d("getProductsInfoJson查询普通商品的长度: " + proArr.length);
                    }
                    List<String> proList = null;
                    // Same 20-per-group split as in getProductsInfo; each group becomes one query
                    // and one count.
                    for (int i = 0; i < proArr.length; i++) {

                        if (i % 20 == 0) {
                            BCoreLog.d("getSkus getProductsInfoJson:" + i);
                            proList = new ArrayList<String>();
                            products.put(i, proList);
                        }
                        proList.add(proArr[i]);
                    }
                    countMax = products.size();
                    String productsSubId = "";
                    if (ext.containsKey("productsSubs")) {
                        productsSubId = ext.get("productsSubs").toString();
                        BCoreLog.d("getProductsInfoJson, 本次查询包含订阅商品, 订阅商品id = " + productsSubId);
                    } else {
                        BCoreLog.d("getProductsInfoJson, 本次查询不包含订阅商品");
                    }
                    String[] proSubArr = null;
                    if (!TextUtils.isEmpty(productsSubId)) {
                        proSubArr = productsSubId.split("\\|");
                    }

                    // A non-empty productsSubs string adds one SUBS query and one to countMax.
                    if (proSubArr != null && proSubArr.length > 0) {
                        countMax = countMax + 1;
                        List<String> subProList = new ArrayList<>();
                        subProList.addAll(Arrays.asList(proSubArr));
                        BillingManager.getInstece().getGoogleSkusInfo(subProList, BillingClient.SkuType.SUBS,
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
//                                    从查询结果中得到商铺购物车中的商品
                                        int responseCode = billingResult.getResponseCode();
                                        if (responseCode != BillingClient.BillingResponseCode.OK) {
                                            BCoreLog.d(String.format("查询订阅商品信息失败,错误码: %s", billingResult.getResponseCode()));
                                        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                            for (SkuDetails details : skuDetailsList) {
                                                mSkuListDetails.add(details);
                                                try {
                                                    JSONObject obj = new JSONObject(details.getOriginalJson());
                                                    responseList.put(obj);
                                                    BCoreLog.d("订阅商品 SkuDetails: " + details.getOriginalJson());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        // Called even on error or an empty result, so the count
                                        // still reaches countMax.
                                        checkFinish(responseList);
                                    }
                                });
                    }
                    for (final Integer key : products.keySet()) {
                        BillingManager.getInstece().getGoogleSkusInfo(products.get(key),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
//                                    从查询结果中得到商铺购物车中的商品
                                        int responseCode = billingResult.getResponseCode();
                                        if (responseCode != BillingClient.BillingResponseCode.OK) {
                                            BCoreLog.d(String.format("查询普通商品失败,错误码: %s", billingResult.getResponseCode()));
                                        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                            for (SkuDetails details : skuDetailsList) {
                                                mSkuListDetails.add(details);
                                                try {
                                                    JSONObject obj = new JSONObject(details.getOriginalJson());
                                                    responseList.put(obj);
                                                    BCoreLog.d("普通商品 SkuDetails: " + details.getOriginalJson());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        checkFinish(responseList);
                                    }
                                });
                    }

                    // The same 8000 ms fallback as in getProductsInfo, guarded by the shared
                    // isFinish flag.
                    Handler main_delay = new Handler();
                    main_delay.postDelayed(new Runnable() {
                        public void run() {
                            BCoreLog.d("时间已到回调 ,isFinish = " + isFinish);
                            if (!isFinish) {
                                isFinish = true;
                                isLoading = false;
                                if (responseList.length() > 0) {
                                    BCoreLog.d("getProductsInfoJson回调的长度: " + responseList.length());
                                    PlatformCallback.getInstance().extraResult("getProductsInfoJson", 1, "SUCCESS", responseList);
                                } else {
                                    PlatformCallback.getInstance().extraResult("getProductsInfoJson", -10201, "responseList is null", null);
                                }
                            }
                        }
                    }, 8000);
                } catch (Exception e) {
                    isLoading = false;
                    PlatformCallback.getInstance().extraResult("getProductsInfoJson", -10201, StringUtil.getStackMsg(e), null);
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void otherFunction(String functionName, String functionParam) {
        BCoreLog.d("getSkus functionName:" + functionName);
        // Only get_currency_type is handled; other names are just logged.
        if (functionName.equals("get_currency_type")) {
            BCoreLog.d("getSkus functionParam:" + functionParam);
            // functionParam may be a JSON object with product_id or a plain id string. Non-JSON
            // input, or JSON without product_id, leaves it unchanged; for example,
            // {"product_id":"gem.100"} queries gem.100.
            String skuParams = functionParam;
            try {
                JSONObject params = new JSONObject(skuParams);
                String productId = params.getString("product_id");
                if (!TextUtils.isEmpty(productId)) {
                    skuParams = productId;
                }
            } catch (Exception e) {
                // 参数不是JSON时，直接当作商品id使用
            }
            BCoreLog.d("getSkus skuParams:" + skuParams);
            Map<String, Object> ext = new HashMap<>();
            ext.put("products", skuParams);
            // Goes through getProductsInfo, so the answer arrives as a getProductsInfo result and
            // is dropped if a query is already loading.
            getProductsInfo(ext);

        }
    }

    /**
     * Called once per finished query, and reports when count reaches countMax unless the timer
     * already set isFinish. For example, with countMax 3 the third call sends the collected array,
     * or -10201 if it is empty.
     */
    private void checkFinish(JSONArray responseList) {
        count = count + 1;
        BCoreLog.d("countMax = " + countMax + " ,count = " + count + " ,isFinish = " + isFinish);
        if (countMax == count && !isFinish) {
            isFinish = true;
            isLoading = false;
            if (responseList.length() > 0) {
                BCoreLog.d("getProductsInfoJson回调的长度: " + responseList.length());
                PlatformCallback.getInstance().extraResult("getProductsInfoJson", 1, "SUCCESS", responseList);
            } else {
                PlatformCallback.getInstance().extraResult("getProductsInfoJson", -10201, "responseList is null", null);
            }
        }
    }

    /**
     * Same counting as checkFinish, for the ArrayList used by getProductsInfo.
     */
    private void checkFinishArray(ArrayList<String> responseList) {
        count = count + 1;
        BCoreLog.d("countMax = " + countMax + " ,count = " + count + " ,isFinish = " + isFinish);
        if (countMax == count && !isFinish) {
            isFinish = true;
            isLoading = false;
            if (responseList.size() > 0) {
                BCoreLog.d("getProductsInfo回调的长度: " + responseList.size());
                PlatformCallback.getInstance().extraResult("getProductsInfo", 1, "SUCCESS", responseList);
            } else {
                PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "responseList is null", null);
            }
        }
    }


    /**
     * Set by each pay and read by the purchase listener, localPay and OrderIdCallback; a
     * super_refund_oid= or super_refund_new_oid= marker moves their results to the
     * getGoogleRefundOrder callback.
     */
    String payExtra = "";

    /**
     * Starts with the in-app type; OrderIdFetcher calls it when the cached details belong to
     * another product.
     */
    final String getCurrency(String cpInfo) {
        return getCurrency(cpInfo, BillingClient.SkuType.INAPP);
    }

    /**
     * Maps cpInfo through products, falling back to cpInfo itself, and queries that one id. The
     * return value is whatever currency[0] holds when the method returns, while the listener
     * refills mSkuDetails for OrderIdFetcher and localPay.
     */
    private String getCurrency(final String cpInfo, final String skuType) {
        String productId = products.get(cpInfo);
        if (TextUtils.isEmpty(productId)) {
            productId = cpInfo;
        }
        // A one-element array, so the anonymous listener can write the result.
        final String[] currency = {null};
        BCoreLog.d("getCurrency 中开始查询商品id = " + productId + " 的详细信息,商品类型: " + skuType);
        List<String> productIds = new ArrayList<String>();
        productIds.add(productId);
        BillingManager.getInstece().getGoogleSkusInfo(productIds, skuType, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
//    从查询结果中得到商铺购物车中的商品
                mSkuDetails.clear();
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.size() <= 0) {
                    // An OK answer with no in-app match retries once as SUBS; a SUBS miss or any
                    // error code is only logged, which ends the recursion.
                    if (responseCode == BillingClient.BillingResponseCode.OK && !TextUtils.isEmpty(skuType) && skuType.equals("inapp")) {
                        getCurrency(cpInfo, BillingClient.SkuType.SUBS);
                    } else {
                        BCoreLog.d(String.format("获取currency查询失败错误码: %s", billingResult.getResponseCode()));
                    }
                } else {
                    // With several results, the last one's currency is kept, and every result is
                    // added to mSkuDetails.
                    for (SkuDetails sku : skuDetailsList) {
                        currency[0] = sku.getPriceCurrencyCode();
                        mSkuDetails.add(sku);
                        BCoreLog.d("getSkus currency:" + currency[0]);
                        BCoreLog.d("SkuDetails: " + sku.getOriginalJson());
                    }
                }
            }
        });
        return currency[0];
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        // Only logs the intent extras; no result is reported to the game from here.
        BCoreLog.d("onActivityResult(" + request + "," + response + "," + mAct.getPackageName() + ",INAPP_DATA_SIGNATURE = " + data.getStringExtra("INAPP_DATA_SIGNATURE") + " ,INAPP_PURCHASE_DATA =  " + data.getStringExtra("INAPP_PURCHASE_DATA"));
    }

    @Override
    public void logout() {
        PlatformCallback.getInstance().logoutResult("", 1, 109);
    }

    @Override
    public void exit() {
        BCoreLog.d("exit");
        PlatformCallback.getInstance().exitResult("", 105);
    }

    /**
     * Prepares shared state for one purchase and hands off to DelayedOrderTask; the Play purchase
     * itself starts later in localPay, after the server returns an order id.
     */
    @Override
    public void pay(float amount, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String payExtra, int channel) {
        GameParams data = PlatformData.getInstance().getGameData();
        // The progress bar stays up until OrderIdCallback hides it when the order-id request
        // finishes.
        ProgressBarUtil.showProgressBar(mAct);
        BCoreLog.d("pay begin");
        // mAct is replaced with the platform manager's activity before any later step uses it.
        mAct = MelleRelPlatformManager.getInstance().getActivity();
        mchannelid = channel + "";
        mproductname = productName;
        // Stored for this purchase and read by every later step, including the purchase listener.
        this.payExtra = payExtra;
        // Fetches owned purchases first, with autoUpdateRole false, unlike the other calls, which
        // pass true.
        gotoPayowned(data, false);
        String sdkId = SdkConfig.getInstance().getSdkIdByName("com.mellerel.forgoogle.GooglePayMellerelImpl");

        String serverId = data.getServerId();
        String deviceId = DeviceUtil.getDeviceIDNew(MelleRelManager.getInstance().getActivity());
        String roleId = data.getRoleId();
        // Seconds since the epoch as text; for example, 12345678 ms becomes 12345.
        String time = System.currentTimeMillis() / 1000 + "";
        String uid = data.getAccountId();
        String lang = Locale.getDefault().getLanguage();

        //本地支付前，先查原始商品代码
        String defaultProductId = products.get(productId);
        BCoreLog.d("products 中查询到的该商品id = " + defaultProductId);
        // A game id with no mapping is used unchanged. For example, if products maps coin_1 to
        // gem.100, paying for coin_1 buys gem.100, while coin_2 with no entry buys coin_2.
        if (TextUtils.isEmpty(defaultProductId)) {
            defaultProductId = productId;
        }

        long delay = 0;
        //mSkuDetails 为空时，先从已查询到的商品列表中查找该商品
        if (mSkuDetails == null || mSkuDetails.size() < 1) {
            // Runs only when mSkuDetails is empty, and adds every entry from the last catalogue
            // query that matches the store id.
            for (SkuDetails sku : mSkuListDetails) {
                if (sku.getSku().equals(defaultProductId)) {
                    mSkuDetails.add(sku);
                    BCoreLog.d("mSkuListDetails有值,且有 " + defaultProductId + " 该商品信息 = " + sku.getOriginalJson());
                }
            }
        }
        //已有商品详情则立即拉取订单号，否则先查询货币类型并延迟1秒
        if (mSkuDetails == null || mSkuDetails.size() < 1) {
            // The details query runs in the background; the 1000 ms delay gives it time to fill
            // mSkuDetails before OrderIdFetcher reads it.
            getCurrency(defaultProductId, BillingClient.SkuType.INAPP);
            delay = 1000;
        }
        // The game id goes in as originalProductId for the server, and the mapped id as productId
        // for the store.
        mAct.runOnUiThread(new DelayedOrderTask(this, defaultProductId, amount, uid, sdkId, serverId, channel, deviceId, productId, productName, roleId, time, payExtra, lang, delay));
    }

    private void gotoPayowned(GameParams data) {
        // The default fetch passes autoUpdateRole true.
        gotoPayowned(data, true);
    }

    private void gotoPayowned(GameParams data, boolean autoUpdateRole) {
        String amount = "0";
        // Passes "0" as the amount and "1" as a fixed flag; data must be non-null because its ids
        // are read directly.
        BillingManager.getInstece().ownedItems(mAct, data.getAccountId(), data.getServerId(), "", amount, DeviceUtil.getDeviceID(mAct), data.getRoleId(), "", "", "1", autoUpdateRole);
    }

    final void localPay(String defaultProductId, String orderId, String roleId) {
        // Called by OrderIdCallback once the server has returned an order id; the lookup starts
        // with the in-app type.
        localPay(defaultProductId, orderId, roleId, BillingClient.SkuType.INAPP);
    }

    private void localPay(final String defaultProductId, final String orderId, final String roleId, final String skuType) {
        // Cached details are used only when the first entry matches the product. The cache is
        // cleared once the flow starts, so the next pay looks up again.
        if (mSkuDetails != null && mSkuDetails.size() >= 1 && mSkuDetails.get(0).getSku().equals(defaultProductId)) {
            BCoreLog.d("实际支付的 SkuDetails: " + mSkuDetails.get(0).getOriginalJson());
            BillingManager.getInstece().initiatePurchaseFlow(mAct, mSkuDetails.get(0), orderId, roleId);
            mSkuDetails.clear();
        } else {
            BCoreLog.d("localPay 中开始查询商品id = " + defaultProductId + " 的详细信息");
            List<String> productIds = new ArrayList<String>();
            productIds.add(defaultProductId);
            // The second listener reports a failed billing connection check, separate from the
            // details answer.
            BillingManager.getInstece().getGoogleSkusInfo(productIds, skuType, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
//    从查询结果中得到商铺购物车中的商品
                    int responseCode = billingResult.getResponseCode();
                    BCoreLog.d(String.format("查询商品id = " + defaultProductId + " 详细信息返回结果码code: %s", billingResult.getResponseCode()));
                    // Cleared before each answer, so a failed lookup leaves no stale details for
                    // the next pay.
                    mSkuDetails.clear();
                    if (responseCode != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.size() <= 0) {
                        // An OK but empty in-app answer retries once as SUBS with the same order
                        // and role ids; a miss after that is reported as a failure.
                        if (responseCode == BillingClient.BillingResponseCode.OK && !TextUtils.isEmpty(skuType) && skuType.equals("inapp")) {
                            localPay(defaultProductId, orderId, roleId, BillingClient.SkuType.SUBS);
                        } else if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                            BCoreLog.d("谷歌补单失败,productId检索失败,请求确认该商品 " + defaultProductId + " 是否在谷歌后台配置");
                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                        } else {
                            PlatformCallback.getInstance().payResult("支付失败,productId检索失败,请求确认该商品 " + defaultProductId + " 是否在谷歌后台配置", -10202);
                            BCoreLog.d("支付失败,productId检索失败,请求确认该商品 " + defaultProductId + " 是否在谷歌后台配置");
                        }
                    } else {
                        for (SkuDetails sku : skuDetailsList) {
                            mSkuDetails.add(sku);
                            BCoreLog.d("SkuDetails: " + sku.getOriginalJson());
                        }
                        // 校验返回的商品id是否与请求的一致
                        if (mSkuDetails == null || mSkuDetails.size() <= 0 || !mSkuDetails.get(0).getSku().equals(defaultProductId)) {
                            if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                BCoreLog.d("谷歌补单失败,productId检索失败,请求确认该商品是否在谷歌后台配置");
                                PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                            } else {
                                PlatformCallback.getInstance().payResult("支付失败,productId检索失败,请求确认该商品是否在谷歌后台配置", -10202);
                                BCoreLog.d("支付失败,productId检索失败,请求确认该商品是否在谷歌后台配置");
                            }
                            return;
                        }
                        BCoreLog.d("实际支付的 SkuDetails: " + mSkuDetails.get(0).getOriginalJson());
                        // The server order id and role id go with the purchase flow, whose outcome
                        // arrives in the listener registered in init.
                        BillingManager.getInstece().initiatePurchaseFlow(mAct, mSkuDetails.get(0), orderId, roleId);

                        mSkuDetails.clear();
                    }
                }
            }, new BillingManager.BillingPayListener() {
                @Override
                public void billingFinish(int billingCode) {
                    // Only a non-OK code acts: refund mode reports -10204, otherwise a localized
                    // toast is shown and -10202 is reported.
                    BCoreLog.d("BillingPayListener检查是否可以支付Code: " + billingCode);
                    if (billingCode != BillingClient.BillingResponseCode.OK) {
                        if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                            BCoreLog.d("谷歌补单失败,链接谷歌服务失败");
                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败,链接谷歌服务失败", null);
                        } else {
                            // The language reader is cleared and pointed at the stored language
                            // directory, when one is saved, before the hint text is read.
                            LanguageReader.getInstance().clear();
                            String path = PluginBase.getSpString(mAct, "yz_grarcade_normal", "language_dir");
                            BCoreLog.d("谷歌支付失败提示语种 = " + path);
                            if (!TextUtils.isEmpty(path)) {
                                LanguageReader.getInstance().setPath(path);
                            }
                            String tip = PluginBase.getString(mAct, "google_pay_error_hint");
                            BCoreLog.d("谷歌支付失败提示文字 = " + tip);
                            ToastCompat.makeText(mAct, tip, Toast.LENGTH_SHORT).show();
                            PlatformCallback.getInstance().payResult("支付失败,链接谷歌服务失败", -10202);
                            BCoreLog.d("支付失败,链接谷歌服务失败");
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getLogoutType() {
        // Fixed logout type reported to the platform layer.
        return 113;
    }

    @Override
    public void onEnterGame() {
        BCoreLog.d("onEnterGame");
        // Clears the OOAP history and fetches owned orders; unlike onResume, it does not check the
        // role ids first.
        PluginBase.saveSpString(mAct, "google_ooap_order_history", "google_ooap_order", "");
        GameParams data = PlatformData.getInstance().getGameData();
        gotoPayowned(data);
    }

    @Override
    public void onResume() {
        BCoreLog.d("onResumeGame");
        GameParams data = PlatformData.getInstance().getGameData();
        // Skipped until account, server and role ids are all set.
        if (data.getAccountId() != null && data.getServerId() != null && data.getRoleId() != null) {
            gotoPayowned(data);
        }
    }

    @Override
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        BillingManager.getInstece().destroy();
    }

    @Override
    public void openMainPage() {
        //打开首页时拉取一次未消费的订单
        BCoreLog.d("谷歌支付 openHomePage");
        // Sets the flag that the purchase listener reads, so later OOAP purchases trigger a fetch;
        // in this class only init sets it back to false.
        Constants.isOpenMainPage = true;
        gotoPayowned(PlatformData.getInstance().getGameData());
    }

    // google app 内应用评分
    public void getStoreReview(Map<String, Object> ext) {
        try {
            // Requests review info first and then launches the in-app review flow with it; a
            // failed request reports -10201.
            ReviewManager manager = ReviewManagerFactory.create(mAct);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> reviewTask) {
                    if (reviewTask.isSuccessful()) {
                        ReviewInfo reviewInfo = reviewTask.getResult();
                        if (manager != null) {
                            Task<Void> flow = manager.launchReviewFlow(mAct, reviewInfo);
                            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    BCoreLog.d("app内应用谷歌评价弹窗关闭");
                                    // Reports 1 when the flow completes, without inspecting the
                                    // task's result.
                                    PlatformCallback.getInstance().extraResult("getStoreReview", 1, "app内应用谷歌评价弹窗关闭", null);
                                }
                            });
                        } else {
                            BCoreLog.d("app内应用谷歌评分失败, manager 为空");
                            PlatformCallback.getInstance().extraResult("getStoreReview", -10201, "app内应用谷歌评分失败, manager 为空", null);
                        }

                    } else {
                        BCoreLog.d("app内应用谷歌评分失败,谷歌商店连接失败");
                        PlatformCallback.getInstance().extraResult("getStoreReview", -10201, "app内应用谷歌评分失败,谷歌商店连接失败", null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("app内应用谷歌评分异常 : " + e.getMessage());
            // Exceptions thrown while setting up the request are reported as -10201; failures
            // inside the listeners arrive through the task instead.
            PlatformCallback.getInstance().extraResult("getStoreReview", -10201, "app内应用谷歌评分异常", null);
        }
    }

    // 跳转到应用商店进行评分
    public void getAPPStoreReview(Map<String, Object> ext) {
        // Opens the store listing for this app's package with an ACTION_VIEW intent on the UI
        // thread.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = "http://play.google.com/store/apps/details?id=" + mAct.getPackageName();
                BCoreLog.d("谷歌评分跳转的 url :" + url);
                mAct.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        });

    }
}
