/*
 * Wraps one Google Play BillingClient behind a lazily created singleton and runs each billing call
 * as a Runnable through executeServiceRequest, which connects first when no connection is up.
 * ownedItems starts the owned-purchase queries, and their results come back to
 * handleOwnedPurchases. That method saves ordinary purchases with PayHandler under their purchase
 * token and sends them, and collects products ending in ".rew" as OOAP orders. ooapOrders fetches
 * details for those orders and opens GoogleOOAPOrderActivity, and consumeGoogleOrders later saves
 * and sends them the same way. The static activity, set by getbindService or setContext, must
 * exist before a client is built or a flow is launched, and onPurchasesUpdated forwards to the
 * listener that only getbindService sets.
 */
package com.mellerel.forgoogle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.forgoogle.ooap.GoogleOOAPOrderActivity;
import com.mellerel.forgoogle.ooap.GooglePurchase;
import com.mellerel.forgoogle.ooap.GoogleSkuDetails;
import com.mellerel.forgoogle.ooap.OOAPOrdersInfo;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.StringUtil;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.base.BCoreLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 内购管理类
 */

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Single shared instance; it is assigned only in getInstece, and only while it is still null.
     */
    private static BillingManager mBillingManager = null;

    //Google应用内购更细监听类 对外提供回调
    private static BillingUpdatesListener mBillingUpdatesListener;

    /**
     * Package-private so OwnedPurchasesTask can start its queries on it directly. It is null until
     * getbindService or the first startServiceConnection builds it, and destroy sets it back to
     * null only when the client was ready.
     */
    BillingClient mBillingClient;

    //谷歌内购服务连接标识
    private boolean mIsServiceConnected;

    /**
     * Static, so every caller shares it; it is the context a new client is built from and the
     * activity each purchase flow is launched on.
     */
    private static Activity mActivity;

    /**
     * Private so the only instance comes from getInstece.
     */
    private BillingManager() {
    }

    /**
     * Only swaps the static activity, which is read the next time a client is built and each time
     * a purchase flow is launched.
     */
    public void setContext(Activity context) {
        BillingManager.mActivity = context;
    }

    //获取BillingManager对象
    public static BillingManager getInstece() {

        if (mBillingManager == null) {
            mBillingManager = new BillingManager();
        }
        // Later calls return the same object, so the client, the connection flag and the statics
        // are shared by all callers.
        return mBillingManager;
    }

    // 执行内购客户端服务连接
    public void startServiceConnection(Runnable executeOnSuccess) {
        // Connects without a pay listener, so a failed or dropped connection shows only in the
        // log.
        startServiceConnection(executeOnSuccess, null);
    }

    // 执行内购客户端服务连接
    public void startServiceConnection(final Runnable executeOnSuccess, final BillingPayListener payListener) {
        // With a client present the connection starts here; otherwise the else branch builds one
        // and calls back into this method, which then takes this branch.
        if (mBillingClient != null) {
            //发起连接
            mBillingClient.startConnection(new BillingClientStateListener() {

                //服务断开回调
                @Override
                public void onBillingServiceDisconnected() {
                    //谷歌内购服务连接标识设置为false 即未成功连接
                    mIsServiceConnected = false;
                    // A dropped connection clears the flag, so the next executeServiceRequest
                    // reconnects instead of running on a dead client; the pay listener hears -1.
                    if (payListener != null) {
                        payListener.billingFinish(-1);
                    }

                }

                //服务连接结束回调
                @SuppressLint("WrongConstant")
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    BCoreLog.d("连接Google Play Store,返回code: " + result.getResponseCode());
                    // Only OK counts as connected; any other code clears the flag and reports -1
                    // to the pay listener.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mIsServiceConnected = true;
                        if (payListener != null) {
                            // The pay listener is told OK before the queued request runs, so it
                            // hears of the connection before any result of that request.
                            payListener.billingFinish(BillingClient.BillingResponseCode.OK);
                        }
                        if (executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }
                    } else {
                        mIsServiceConnected = false;
                        if (payListener != null) {
                            payListener.billingFinish(-1);
                        }
                    }
                }
            });
        } else {
            // The client is built from the static activity with this object as the purchases
            // listener and pending purchases enabled, so the activity must be set by now.
            mIsServiceConnected = false;
            // 创建BillingClient
            mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
            // The recursion stops after one step because mBillingClient is no longer null.
            startServiceConnection(executeOnSuccess, payListener);
        }
    }

    //连接谷歌服务后执行请求
    public void executeServiceRequest(Runnable runnable) {
        executeServiceRequest(runnable, null);
    }

    //连接谷歌服务后执行请求
    public void executeServiceRequest(Runnable runnable, BillingPayListener payListener) {
        //如果已经连接谷歌服务并且 BillingClient对象不为空即 执行内购请求
        if (mIsServiceConnected && mBillingClient != null) {
            // When already connected, the listener is told OK before the runnable runs, the same
            // order used after a fresh connection.
            if (payListener != null) {
                payListener.billingFinish(BillingClient.BillingResponseCode.OK);
            }
            // Runs on the calling thread. In the else branch the runnable instead waits as the
            // connection's success action, and if the connection fails it is not run at all and
            // only payListener hears -1.
            runnable.run();
        } else {
            // 如果没有连接或连接失败则先连接然后执行请求
            startServiceConnection(runnable, payListener);
        }
    }


    /**
     * 查询购买未消费信息
     */
    public void ownedItems(final Context context, final String accountId, final String serverId, final String channelId, final String price,
                           final String deviceId, final String roleId, final String productName, final String extra2, final String isLose, final boolean checkOoap) {
        // Each argument is carried unchanged into every saved parameter map, and checkOoap decides
        // whether the OOAP orders found go on to ooapOrders.
        BCoreLog.d("查询购买未消费信息");
        // The task runs only after the connection is up. It starts the in-app and subscription
        // queries, and their results come back through handleOwnedPurchases.
        executeServiceRequest(new OwnedPurchasesTask(this, context, accountId, serverId, channelId, price, deviceId, roleId, productName, extra2, isLose, checkOoap));
    }


    /**
     * Called once per query type, by the in-app and the subscription listeners, so one ownedItems
     * call can save, send and check OOAP orders twice. Both listeners call it only with code OK
     * and a non-empty list, but it still treats a null list as empty and logs an error for any
     * other code.
     */
    final void handleOwnedPurchases(final Context context, final String accountId, final String serverId, final String channelId, final String price,
                                              final String deviceId, final String roleId, final String productName, final String extra2,
                                              final String isLose, final boolean checkOoap,   int code, List<Purchase> list, final boolean isSubs) {
        // The outer try catches failures outside the per-purchase loop, such as in send or
        // ooapOrders, and logs them the same way as a per-purchase failure.
        try {
            if (code == BillingClient.BillingResponseCode.OK) {
                //商品集合
                List<Purchase> mPurchaseList = list;
                // A null list becomes empty, so the loop is skipped and only the empty-batch log
                // and the send run.
                if (mPurchaseList == null) {
                    mPurchaseList = new ArrayList<Purchase>();
                }
                BCoreLog.d("查询购买未消费信息长度: " + mPurchaseList.size() + " ,是否为订阅商品: " + isSubs);
                // Holds the OOAP orders of this batch only; the other query type's batch builds
                // its own list and makes its own ooapOrders call.
                final List<OOAPOrdersInfo> oOapOrdersInfoList = new ArrayList<OOAPOrdersInfo>();

                //遍历购买信息,单条出错时记录日志并继续
                for (int i = 0; i < mPurchaseList.size(); i++) {
                    // Per-purchase try, so a purchase that throws is logged and skipped while the
                    // rest of the batch is still processed.
                    try {
                        //购买未消费信息谷歌全部的Json
                        String purchaseData = mPurchaseList.get(i).getOriginalJson();

                        BCoreLog.d("购买未消费的订单信息信息 purchaseData: " + purchaseData);
                        //签名
                        String signature = mPurchaseList.get(i).getSignature();
                        //谷歌token 消耗型商品
                        String purchaseToken = mPurchaseList.get(i).getPurchaseToken();

                        //是否自动续订
                        boolean autoRenewing = false;

                        //产品id
                        String productId = "";

                        //购买谷歌订单状态
                        int purchaseState = mPurchaseList.get(i).getPurchaseState();

                        //购买时间
                        long purchaseTime = mPurchaseList.get(i).getPurchaseTime();
                        //获取玩家id
                        String obfuscatedAccountId;
                        // With no account identifiers the id is an empty string, and that empty
                        // value goes into the saved params or the OOAP developer payload.
                        if (mPurchaseList.get(i).getAccountIdentifiers() != null) {
                            obfuscatedAccountId = mPurchaseList.get(i).getAccountIdentifiers().getObfuscatedAccountId();
                        } else {
                            obfuscatedAccountId = "";
                        }

                        String orderId = mPurchaseList.get(i).getOrderId();

                        //获取商品序列号
                        List<String> skus = mPurchaseList.get(i).getSkus();
                        // Only the first SKU is used; a purchase with no SKUs keeps an empty
                        // productId, which fails the OOAP test and is handled as an ordinary
                        // purchase.
                        if (skus.size() > 0) {
                            productId = skus.get(0);
                        }
                        // isAutoRenewing is read only when the raw JSON text contains the key;
                        // otherwise autoRenewing stays false, whichever query the purchase came
                        // from.
                        if (purchaseData.contains("autoRenewing")) {
                            autoRenewing = mPurchaseList.get(i).isAutoRenewing();
                            BCoreLog.d("谷歌订单 " + orderId + " 信息中有autoRenewing,该订单为订阅商品,商品id: " + productId);
                        } else {
                            BCoreLog.d("谷歌订单 " + orderId + " 信息中没有autoRenewing,该订单为普通商品,商品id: " + productId);
                        }

                        // 当google 订单orderid 为空时，自己生成订单号
                        if (TextUtils.isEmpty(orderId)) {
                            // The fallback id is the MD5 of the account id followed by the
                            // purchase time in milliseconds.
                            // Account "1001" bought at 1600000000000 hashes "10011600000000000".
                            // The same account and time always give the same id.
                            orderId = Md5.getMD5(accountId + purchaseTime);
                        }

                        BCoreLog.d("查询未消费的订单信返回的 productId: " + productId);
                        // OOAP test: the id must end with ".rew", be longer than that suffix, and
                        // the purchase must be PURCHASED. For example "gem.rew" has length 7,
                        // substring(3) gives ".rew" and it qualifies, while ".rew" alone fails the
                        // length check.
                        if (!TextUtils.isEmpty(productId) && productId.contains(".rew") && productId.length() > 4
                                && productId.substring(productId.length() - 4).equals(".rew") && purchaseState == Purchase.PurchaseState.PURCHASED) {
                            BCoreLog.d("该订单为OOAP订单 : " + mPurchaseList.get(i).getOriginalJson());
                            try {
                                OOAPOrdersInfo oOapOrdersInfo = new OOAPOrdersInfo();

                                GooglePurchase googlePurchase = new GooglePurchase();
                                googlePurchase.setOriginalJson(mPurchaseList.get(i).getOriginalJson());
                                googlePurchase.setSignature(mPurchaseList.get(i).getSignature());
                                googlePurchase.setOrderId(mPurchaseList.get(i).getOrderId());
                                googlePurchase.setPackageName(mPurchaseList.get(i).getPackageName());
                                googlePurchase.setProductId(productId);
                                googlePurchase.setPurchaseTime(mPurchaseList.get(i).getPurchaseTime());
                                googlePurchase.setPurchaseToken(mPurchaseList.get(i).getPurchaseToken());
                                googlePurchase.setPurchaseState(mPurchaseList.get(i).getPurchaseState());
                                googlePurchase.setDeveloperPayload(obfuscatedAccountId);

                                oOapOrdersInfo.setPurchase(googlePurchase);

                                oOapOrdersInfoList.add(oOapOrdersInfo);
                            } catch (Exception e2) {
                                BCoreLog.d("json解析异常,OOAP订单添加失败");
                            }

                        } else {
                            // Ordinary purchases are saved only when PURCHASED; pending and other
                            // states are logged with their JSON and left unsaved.
                            if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                                // Both config values are read again for each purchase and stored
                                // next to the caller's order arguments.
                                String sdkConfId = PlatformConfig.getInstance().getData("osdk_conf_id", "");
                                String sdkId = SdkConfig.getInstance().getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl").get("sdk_id");

                                // setParam builds the map PayHandler stores; isSubs is true only
                                // when the subscription listener called this method.
                                Map<String, String> params = PluginBase.getInstance().setParam(purchaseData,signature,accountId,serverId,channelId,price,deviceId,roleId,productName,obfuscatedAccountId,isLose
                                        ,sdkConfId,sdkId,productId,orderId,"custom_data",autoRenewing,isSubs);

                                // Stored under the purchase token; nothing goes out until send
                                // runs after the loop.
                                PayHandler.getInstance().save(purchaseToken, params);
                            } else {
                                PluginBase.getInstance().setlog("error", purchaseData + ",-10204");
                            }
                        }
                    } catch (Exception e) {
                        Log.d("日志输出", "查询购买未消费信息返回结果数据异常 Exception : " + e.getLocalizedMessage());
                        PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(e) + ",-10202");
                        BCoreLog.e("queryPurchasesAsync Exception" + e.getLocalizedMessage());
                    }
                }
                if (mPurchaseList.size() == 0) {
                    PluginBase.getInstance().setlog("payenter", "mPurchaseList.size() == 0-10201");
                }


                // Sends whatever PayHandler holds once the whole batch is saved, using the
                // manager's current activity rather than the context argument.
                PayHandler.getInstance().send(MelleRelManager.getInstance().getActivity());


                // The list may be empty here; ooapOrders then only logs and returns.
                if (checkOoap) {
                    ooapOrders(context, oOapOrdersInfoList);
                }
            } else {
                PluginBase.getInstance().setlog("error", "response not ok code:" + code + ",-10202");
            }
        } catch (Exception e) {
            Log.d("日志输出", "查询购买未消费信息返回结果数据异常 Exception : " + e.getLocalizedMessage());
            PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(e) + ",-10202");
            BCoreLog.e("queryPurchasesAsync Exception" + e.getLocalizedMessage());
        }
    }


    /**
     * 获取 OOAP商品详情
     */
    public void getGoogleSkusInfo(final List<String> skuList,
                                  SkuDetailsResponseListener onSkuDetailsResponseListener) {
        // Shortcut used by ooapOrders: in-app type and no pay listener.
        getGoogleSkusInfo(skuList, BillingClient.SkuType.INAPP, onSkuDetailsResponseListener);
    }

    /**
     * 获取商品详情
     *
     * @param skuList                      商品sukid
     * @param skuType                      商品形式
     * @param onSkuDetailsResponseListener 回调
     */
    public void getGoogleSkusInfo(final List<String> skuList,
                                  final String skuType,
                                  final SkuDetailsResponseListener onSkuDetailsResponseListener) {

        getGoogleSkusInfo(skuList, skuType, onSkuDetailsResponseListener, null);

    }

    /**
     * 获取商品详情
     *
     * @param skuList                      商品sukid
     * @param skuType                      商品形式
     * @param onSkuDetailsResponseListener 回调
     */
    public void getGoogleSkusInfo(final List<String> skuList,
                                  final String skuType,
                                  final SkuDetailsResponseListener onSkuDetailsResponseListener, BillingPayListener payListener) {
        // The query is wrapped so it runs only once executeServiceRequest has a connection.
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                // 设定请求参数
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(skuType);
                // 执行异步请求
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                        // The library's result is forwarded unchanged, so the caller's listener
                        // must not be null.
                        onSkuDetailsResponseListener.onSkuDetailsResponse(result, list);
                    }
                });
            }
        };
        executeServiceRequest(queryRequest, payListener);
    }

    //Google应用内购更细监听类 对外提供回调
    public interface BillingUpdatesListener {

        //谷歌客户端设置结束回调
        void billingClientSetupFinishedCallback();

        //购买结果回调
        void purchasesUpdatedCallback(BillingResult billingResult, List<Purchase> purchaseList);

        //消耗型商品消耗完毕接口回调
        void consumeFinishedCallback(BillingResult billingResult, String purchaseToken);

    }


    /**
     * Only the purchase token goes into the request, and it is queued like the other requests; the
     * caller's listener receives the library's consume result directly.
     */
    public void consumeAsync(final String purchaseToken, final String orderId, final ConsumeResponseListener consumeResponseListener) {
        // 消耗操作和其他请求一样，需要在连接成功后进行
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                // Consume the purchase async
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                // Runs on the client that exists when the connection is ready, not necessarily the
                // one present when consumeAsync was called.
                mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
            }
        };

        executeServiceRequest(consumeRequest);
    }


    /**
     * 消费前二次验签方法调用
     *
     * @param oOapOrdersInfo ooapOrdersInfos
     */
    public void consumeGoogleOrders(OOAPOrdersInfo oOapOrdersInfo) {
        // Wraps the single order in a list so both overloads share one path.
        List<OOAPOrdersInfo> list = new ArrayList<OOAPOrdersInfo>();
        list.add(oOapOrdersInfo);
        consumeGoogleOrders(list);
    }


    /**
     * 消费前二次验签方法调用
     *
     * @param oOapOrdersInfoList ooapOrdersInfos
     */
    public void consumeGoogleOrders(List<OOAPOrdersInfo> oOapOrdersInfoList) {
        // A null or empty list is only logged; nothing is saved or sent.
        if (oOapOrdersInfoList != null && oOapOrdersInfoList.size() > 0) {
            BCoreLog.d("消费的谷歌OOAP订单长度 : " + oOapOrdersInfoList.size());
            for (OOAPOrdersInfo oOapOrdersInfo : oOapOrdersInfoList) {
                // Game data is read for each order. An order met while accountId, serverId or
                // roleId is null is logged and skipped, not saved.
                GameParams gameData = PlatformData.getInstance().getGameData();
                if (gameData != null && gameData.getAccountId() != null && gameData.getServerId() != null && gameData.getRoleId() != null) {
                    //谷歌订单全部Json
                    String originalJson = oOapOrdersInfo.getPurchase().getOriginalJson();

                    //签名
                    String signature = oOapOrdersInfo.getPurchase().getSignature();

                    //谷歌token
                    String purchaseToken = oOapOrdersInfo.getPurchase().getPurchaseToken();

                    //购买状态
                    int purchaseState = oOapOrdersInfo.getPurchase().getPurchaseState();
                    //购买时间
                    long purchaseTime = oOapOrdersInfo.getPurchase().getPurchaseTime();
                    //获取玩家id
                    String obfuscatedAccountId = oOapOrdersInfo.getPurchase().getDeveloperPayload();

                    String orderId = oOapOrdersInfo.getPurchase().getOrderId();

                    // Builds the same kind of fallback id as handleOwnedPurchases, using the
                    // current game account and the purchase time.
                    if (orderId.isEmpty()) {
                        orderId = Md5.getMD5(gameData.getAccountId() + purchaseTime);
                    }
                    //商品id
                    String productId = oOapOrdersInfo.getPurchase().getProductId();

                    // These records carry this fixed JSON as custom data, where
                    // handleOwnedPurchases passes "custom_data".
                    String custom_data = "{\"elvano_integration_product\":1}";

                    String sdkConfId = PlatformConfig.getInstance().getData("osdk_conf_id", "");
                    String sdkId = SdkConfig.getInstance().getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl").get("sdk_id");

                    // Needs the details set by ooapOrders. The amount is the text after the last
                    // "$", so "US$4.99" gives "4.99", and a price without "$" gives "0".
                    String price = oOapOrdersInfo.getDetails().getPrice();
                    String amount_price = "0";
                    if (!TextUtils.isEmpty(price) && price.contains("$")) {
                        amount_price = price.substring(price.lastIndexOf("$") + 1);
                    }

                    // The device id comes from the manager's current activity, not from the order.
                    String deviceId = DeviceUtil.getDeviceIDNew(MelleRelManager.getInstance().getActivity());
                    // OOAP records always use isLose "1" and an empty channel id, and are marked as
                    // neither auto-renewing nor a subscription.
                    Map<String, String> params = PluginBase.getInstance().setParam(originalJson, signature, gameData.getAccountId(),
                            gameData.getServerId(), "", amount_price, deviceId,
                            gameData.getRoleId(), oOapOrdersInfo.getDetails().getDescription(), obfuscatedAccountId, "1",
                            sdkConfId, sdkId, productId, orderId, custom_data, false, false);
                    // Each order is saved and then sent at once, so send runs once per order,
                    // unlike the single send after a batch in handleOwnedPurchases.
                    PayHandler.getInstance().save(purchaseToken, params);
                    PayHandler.getInstance().send(MelleRelManager.getInstance().getActivity());
                } else {
                    BCoreLog.d("订单信息: " + oOapOrdersInfo + " ,用户信息: " + gameData);
                    BCoreLog.d("消费谷歌OOAP订单失败,用户信息为空");
                }
            }

        } else {
            BCoreLog.d("消费谷歌OOAP订单失败,订单信息为空");
        }
    }


    /**
     * 购买结果更新 回调
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Every purchase update goes straight to the listener set by getbindService, so that
        // method must have run before any purchase flow completes.
        mBillingUpdatesListener.purchasesUpdatedCallback(billingResult, list);
    }

    //发起谷歌购买流程 传递商品sku
    public void initiatePurchaseFlow(final Context context, final SkuDetails skuDetails, final String obfuscatedAccountId, final String roleId) {
        // The flow is launched on the static activity, not on the context argument; its outcome
        // arrives later through onPurchasesUpdated.
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                //创建对象 并设置商品信息和 玩家id
                BillingFlowParams purchaseParams =
                        BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .setObfuscatedAccountId(obfuscatedAccountId)
                                .build();
                //调起支付
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        };
        //连接层先检测连接状态，连接成功执行请求，否则重连
        executeServiceRequest(purchaseFlowRequest);
    }


    /**
     * 判断是否支持订阅商品
     */
    public boolean areSubscriptionsSupported() {
        // Calls the client directly, not through executeServiceRequest, so a built client is
        // required; OwnedPurchasesTask calls it from inside a request that already runs on a
        // connection.
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            BCoreLog.d(String.format("areSubscriptionsSupported() 返回code: " + billingResult.getResponseCode()));
        }
        // Only OK sets this to true; the listed failure codes and any code not listed leave it
        // false.
        boolean succeeded = false;
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
            case BillingClient.BillingResponseCode.USER_CANCELED:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                break;
            case BillingClient.BillingResponseCode.OK:
                succeeded = true;
                break;
        }
        return succeeded;
    }

    //初始化谷歌内购
    public void getbindService(Activity activity, BillingUpdatesListener billingUpdatesListener) {
        // Sets both statics and always builds a new client, replacing any existing one, then
        // connects. The setup callback fires only after a successful connection.
        BCoreLog.d("Creating Billing client.");
        //设置 Activity 和 BillingUpdatesListener 的接口对象
        BillingManager.mActivity = activity;
        BillingManager.mBillingUpdatesListener = billingUpdatesListener;
        // 创建BillingClient 并设置监听 其中PurchasesUpdatedListener为当换件改变时会被调用的监听器
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        // 执行内购客户端服务连接 并传入监听谷歌服务连接状态的Runnable对象
        BCoreLog.d("开始设置");
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                if (mBillingUpdatesListener != null) {
                    mBillingUpdatesListener.billingClientSetupFinishedCallback();
                }
            }
        });
    }

    //销毁谷歌内购
    public void destroy() {
        // A client that is not ready is left in place and not set to null, so a later
        // startServiceConnection reuses it instead of building a new one.
        BCoreLog.d("销毁BillingManager");
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    public BillingUpdatesListener getBillingUpdatesListener() {
        return mBillingUpdatesListener;
    }

    //确认订单
    public void acknowledgePurchase(final String purchaseToken, String developerPayload, final AcknowledgePurchaseResponseListener listener) {
        // Queued like the other requests; only the purchase token goes into the parameters, and
        // the listener gets the library's acknowledge result.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }
        });
    }

    /**
     * Opens the OOAP order screen only after the game has reached its main page, and only when the
     * flag ends up true, which happens when some order's product id is missing from the stored
     * string of shown ids.
     */
    public void ooapOrders(final Context context, final List<OOAPOrdersInfo> oOapOrdersInfos) {
        //有OOAP商品 并且 游戏己到达游戏主页面
        if (oOapOrdersInfos != null && oOapOrdersInfos.size() > 0 && Constants.isOpenMainPage) {

            // The stored value is one string and membership is tested with contains, so any id
            // that appears anywhere inside it counts as already shown.
            String oapOrderSku = PluginBase.getSpString(context, "google_ooap_order_history", "google_ooap_order");

            BCoreLog.d("本次登录已显示过的商品id : " + oapOrderSku);
            List<String> skuList = new ArrayList<String>();
            //循环OOAP订单数组,将商品id添加到skuList
            for (int i = 0; i < oOapOrdersInfos.size(); i++) {
                //已显示记录为空 或者 不包含 商品id时,标记需要显示
                if (TextUtils.isEmpty(oapOrderSku) || !oapOrderSku.contains(oOapOrdersInfos.get(i).getPurchase().getProductId())) {
                    // This method only sets the flag and never clears it, so a true value left
                    // from an earlier call also opens the screen.
                    Constants.isOpenOoapOrders = true;
                }
                String name = oOapOrdersInfos.get(i).getPurchase().getProductId();
                // Each order's id is queried, not only the ones that were not shown before.
                skuList.add(name);
                BCoreLog.d("查询OOAP订单详细信息的商品的id: " + oOapOrdersInfos.get(i).getPurchase().getProductId());
            }
            BCoreLog.d("查询OOAP订单详细信息的商品长度 skuList : " + skuList.size());

            BCoreLog.d("本次登录有商品未显示过 : " + Constants.isOpenOoapOrders);
            //当有商品时，显示OOAP商品弹窗
            if (Constants.isOpenOoapOrders) {

                // Details are always requested as the in-app type.
                getGoogleSkusInfo(skuList, new SkuDetailsResponseListener() {

                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        // The screen opens only for an OK result with at least one detail;
                        // otherwise the code is logged and the orders keep no details.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {

                            for (int i = 0; i < oOapOrdersInfos.size(); i++) {
                                for (SkuDetails skuDetails : list) {
                                    // Matched with contains, so an order whose product id includes
                                    // the SKU text takes that SKU's details. An order with no
                                    // match keeps its details unset, and with several matches the
                                    // last one wins.
                                    if (oOapOrdersInfos.get(i).getPurchase().getProductId().contains(skuDetails.getSku())) {
                                        try {
                                            GoogleSkuDetails googleSkuDetails = new GoogleSkuDetails();
                                            googleSkuDetails.setOriginalJson(skuDetails.getOriginalJson());
                                            googleSkuDetails.setProductId(skuDetails.getSku());
                                            googleSkuDetails.setType(skuDetails.getType());
                                            googleSkuDetails.setPrice(skuDetails.getPrice());
                                            googleSkuDetails.setPriceAmountMicros(skuDetails.getPriceAmountMicros());
                                            googleSkuDetails.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
                                            googleSkuDetails.setOriginalPrice(skuDetails.getOriginalPrice());
                                            googleSkuDetails.setOriginalPriceAmountMicros(skuDetails.getOriginalPriceAmountMicros());
                                            googleSkuDetails.setTitle(skuDetails.getTitle());
                                            googleSkuDetails.setDescription(skuDetails.getDescription());
                                            googleSkuDetails.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                                            googleSkuDetails.setFreeTrialPeriod(skuDetails.getFreeTrialPeriod());
                                            googleSkuDetails.setIntroductoryPrice(skuDetails.getIntroductoryPrice());
                                            googleSkuDetails.setIntroductoryPriceAmountMicros(skuDetails.getIntroductoryPriceAmountMicros());
                                            googleSkuDetails.setIntroductoryPricePeriod(skuDetails.getIntroductoryPricePeriod());
                                            googleSkuDetails.setIconUrl(skuDetails.getIconUrl());
                                            oOapOrdersInfos.get(i).setDetails(googleSkuDetails);
                                        } catch (Exception e) {
                                            BCoreLog.d("json解析异常,OOAP订单详情添加失败");
                                        }
                                    }
                                    BCoreLog.d("OOAP商品 SkuDetails: " + skuDetails.getOriginalJson());
                                }
                            }
                            Intent selfIntent = new Intent(context, GoogleOOAPOrderActivity.class);
                            // Passed as Serializable. The list built in handleOwnedPurchases is an
                            // ArrayList.
                            selfIntent.putExtra("list_parameter", (Serializable) oOapOrdersInfos);
                            // If a GoogleOOAPOrderActivity already runs in the task, the
                            // activities above it are cleared instead of a second copy being
                            // stacked.
                            selfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Started from the given context; the screen receives every order in
                            // the list, including those shown before.
                            context.startActivity(selfIntent);

                        } else {
                            BCoreLog.d(String.format("OOAP商品 查询失败错误码: %s", billingResult.getResponseCode()));

                        }
                    }
                });
            }
        } else {
            BCoreLog.d("没有OOAP商品或者游戏没有到达游戏主页面! 以到达游戏主页面 : " + Constants.isOpenMainPage);
        }
    }

    /**
     * 初始化回调参数
     */
    public interface BillingPayListener {
        //回调信息
        void billingFinish(int code);
    }
}
