/*
 * Receives the in-app purchase query result started by OwnedPurchasesTask and logs how long it
 * took since the task's start time. A successful result is passed back to BillingManager together
 * with the task's stored order arguments.
 */
package com.mellerel.forgoogle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.elvano.bcore.base.BCoreLog;

import java.util.List;

/**
 * 查询购买未消费信息结果返回
 */

class InAppPurchasesResponseListener implements PurchasesResponseListener {
    /**
     * Handles the in-app query result. Only an OK code with a non-empty list reaches
     * handleOwnedPurchases, flagged as not a subscription. An empty list does nothing, so it
     * triggers no send and no OOAP check.
     */
    final OwnedPurchasesTask task;
    /**
     * Taken once by OwnedPurchasesTask before both queries start, so the logged time counts from
     * that moment, not from this listener's creation.
     */
    final long startTime;
    InAppPurchasesResponseListener(OwnedPurchasesTask task,long startTime){
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult purchasesResult, List<Purchase> list) {
        BCoreLog.d(String.format("查询消耗型商品购买未消费用时:%s ms", (System.currentTimeMillis() - startTime)));
        if (null != purchasesResult && purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BCoreLog.d("查询消耗型商品购买未消费信息,code: " + purchasesResult.getResponseCode());

            //总记录
            if (null != list && list.size() > 0) {
                BCoreLog.d(String.format("查询消耗型商品购买未消费结果: %s", (list.get(0)).toString()));
                // The code passed here is always OK, so handleOwnedPurchases' error branch is
                // never reached from this call.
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
                        ,list,false
                        );


            }
        } else {
            // A failed code is only logged; no save, send or OOAP check follows for the in-app
            // batch.
            BCoreLog.d(String.format("查询消耗型商品购买未消费记录返回结果异常 code: %s", (purchasesResult.getResponseCode())));
        }
    }
}
