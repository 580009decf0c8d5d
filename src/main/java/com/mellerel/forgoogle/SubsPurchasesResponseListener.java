/*
 * Handles the subscription query result the same way as the in-app listener, except that isSubs is
 * passed as true, which handleOwnedPurchases places in every saved parameter map. An OK result
 * with an empty list does nothing.
 */
package com.mellerel.forgoogle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.elvano.bcore.base.BCoreLog;

import java.util.List;

/**
 * 查询订阅结果返回
 */
class SubsPurchasesResponseListener implements PurchasesResponseListener {

    /**
     * Shares the task and start time with the in-app listener, so both results use the same order
     * arguments and elapsed-time base.
     */
    final OwnedPurchasesTask task;
    final long startTime;
    SubsPurchasesResponseListener(OwnedPurchasesTask task,long startTime){
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult purchasesResult, List<Purchase> list) {

        BCoreLog.d(String.format("查询订阅商品用时: %s ms",(System.currentTimeMillis() - startTime)));
        if (null != purchasesResult && purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BCoreLog.d(String.format("查询订阅结果代码: %s", (purchasesResult.getResponseCode() )));

            if (null != list && list.size() > 0) {
                BCoreLog.d(String.format(" 查询长度: %s 查询订阅结果: %s", list.size(), (list.get(0)).toString()));
                // The code passed is always OK here, and the true flag marks every purchase in
                // this batch as a subscription.
                task.billingManager.handleOwnedPurchases(task.context,
                        task.accountId,
                        task.serverId,
                        task.channelId,
                        task.price,
                        task.deviceId,
                        task.roleId,
                        task.productName,
                        task.extra2,
                        task.isLose,
                        task.checkOoap,
                        purchasesResult.getResponseCode()
                        ,list,true
                );
            }
        } else {
            // A failed code is only logged, leaving the in-app batch to be handled on its own.
            BCoreLog.d(String.format("查询订阅购买记录返回结果异常 code: %s", (purchasesResult.getResponseCode())));
        }
    }
}
