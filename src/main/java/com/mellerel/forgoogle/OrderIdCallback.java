/*
 * Handles the server's order-id response for a purchase started by pay, and either continues into
 * the Play purchase flow or reports the failure. It reaches the shared plugin state through
 * fetcher.task.impl and reads payExtra to choose between payment and refund-recovery callbacks. On
 * success it resolves the store id with getRelPid, stores the amount in mamount for the later
 * purchase report, and calls localPay.
 */
package com.mellerel.forgoogle;

import android.widget.Toast;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.framework.util.ProgressBarUtil;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONObject;

class OrderIdCallback implements IOrderCallback {
    final OrderIdFetcher fetcher;

    OrderIdCallback(OrderIdFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onFinish(int code, String response, String orderId) {
        // Hides the progress bar that pay showed, whatever the outcome.
        ProgressBarUtil.hideProgressBar(this.fetcher.task.impl.mAct);
        if (1 == code) {
            if (this.fetcher.task.impl.payExtra != null && (this.fetcher.task.impl.payExtra.contains("super_refund_oid=") || this.fetcher.task.impl.payExtra.contains("super_refund_new_oid="))) {
                BCoreLog.d("谷歌补单获取订单号成功 = " + response);
            } else {
                // In refund mode the order id is only logged and is not passed to the game.
                PlatformCallback.getInstance().orderIdResult(orderId);
            }

            // The server's rel_pid, when present, replaces the store id chosen in pay; for
            // example, {"rel_pid":"gem.200"} buys gem.200.
            String productId = GooglePayMellerelImpl.getRelPid(this.fetcher.task.productId, response);
            BCoreLog.d("pay orderid = " + orderId);
            // Set before localPay so that the purchase listener reports this amount; for example,
            // 4.99f becomes "4.99".
            this.fetcher.task.impl.mamount = String.valueOf(this.fetcher.task.amount);
            this.fetcher.task.impl.localPay(productId, orderId, this.fetcher.task.roleId);
        } else {
            // msg stays null when the response is not JSON or has no msg, which suppresses the
            // toast.
            String msg = null;
            try {
                JSONObject json = new JSONObject(response);
                msg = json.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A toast appears only for codes 18, 19, 20 or 30 through 50, and only with a msg;
            // code 25, for example, shows nothing.
            if ((code == 18 || code == 19 || code == 20 || code >= 30 && code <= 50) && msg != null) {
                Toast.makeText(this.fetcher.task.impl.mAct, msg, Toast.LENGTH_LONG).show();
            }

            if (this.fetcher.task.impl.payExtra != null && (this.fetcher.task.impl.payExtra.contains("super_refund_oid=") || this.fetcher.task.impl.payExtra.contains("super_refund_new_oid="))) {
                BCoreLog.d("谷歌补单失败 = " + response);
                PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
            } else {
                // Outside refund mode the server's own code and response go to the game as the pay
                // result.
                PlatformCallback.getInstance().payResult(response, code);
            }

        }
    }
}
