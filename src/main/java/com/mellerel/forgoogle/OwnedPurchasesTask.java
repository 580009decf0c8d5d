/*
 * Runnable that executeServiceRequest runs once the client is connected. Its fields are copied
 * once in the constructor and read later by both response listeners, so the two asynchronous
 * results carry identical order arguments.
 */
package com.mellerel.forgoogle;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.mellerel.framework.util.StringUtil;
import com.elvano.bcore.base.BCoreLog;

/**
 * Holds the order arguments until the billing connection is up, then starts the in-app and
 * subscription purchase queries. Each result is routed back into
 * BillingManager.handleOwnedPurchases with these values.
 */
class OwnedPurchasesTask implements Runnable{

    /**
     * The listeners reach the manager through this field to call handleOwnedPurchases, and run()
     * uses its package-private client.
     */
    final BillingManager billingManager;
    final Context context;

    final  String  accountId ;
    final  String  serverId;
    final  String  channelId ;
    final  String  price;
    final  String  deviceId ;
    final  String  roleId ;
    final  String  productName;
    final  String  extra2;
    final  String  isLose ;
    final  boolean checkOoap;

    OwnedPurchasesTask(
            BillingManager billingManager,
            final Context context,

            final  String  accountId ,
            final  String  serverId,
            final  String  channelId ,
            final  String  price ,
            final  String  deviceId ,
            final  String  roleId ,
            final  String  productName ,
            final  String  extra2 ,
            final  String  isLose ,
            final boolean checkOoap
    ){
        this.billingManager = billingManager;
        this.context = context;

        this.accountId = accountId;
        this.serverId = serverId;
        this.channelId = channelId;
        this.price = price;
        this.deviceId = deviceId;
        this.roleId = roleId;
        this.productName = productName;
        this.extra2 = extra2;
        this.isLose = isLose;
        this.checkOoap = checkOoap;
    }

    @Override
    public void run() {
        try {
            // One start time is shared by both listeners, so each logs the time elapsed since both
            // queries began.
            final long startTime = System.currentTimeMillis();

            //查询购买信息 并设置监听执行结束后的回调
            billingManager.mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new InAppPurchasesResponseListener(this,startTime));

            // Inner try, so a failure in the subscription check or query is logged separately and
            // does not undo the in-app query already started.
            try {
                //判断当前应用是否支持订阅商品
                if (billingManager.areSubscriptionsSupported()) {
                    //查询订阅信息
                    billingManager.mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new SubsPurchasesResponseListener(this,startTime));
                }
            } catch (Exception e) {
                Log.d("日志输出", "查询购买未消费信息返回结果数据异常 Exception : " + e.getLocalizedMessage());
                BCoreLog.d("json解析异常,查询订阅购买记录返回结果异常");
            }
        } catch (Exception e) {
            // Reached when the in-app query itself throws, for example with no client built.
            Log.d("日志输出", "查询购买未消费信息返回结果数据异常 Exception : " + e.getLocalizedMessage());
            PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(e) + ",-10202");
            BCoreLog.e("ownedItems Exception" + e.getLocalizedMessage());
        }
    }
}
