/*
 * Static bridge between framework callers and PlatformHttp for token generation, order-id requests
 * and login verification. Each async call wraps the caller's callback in the matching bcore
 * callback type and forwards its arguments unchanged, so results reach the caller only through
 * that callback.
 */
package com.mellerel.framework.platform;

import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;

public class MelleRelComImpl {

    /**
     * Delegates to generateTokenEx, so both names return the same PlatformHttp token.
     */
    public static String generateToken(String data) {
        return generateTokenEx(data);
    }
    
    public static void getOrderId(int amount, String userId, String paymentSdkId, String serverId,
            int channelId, String deviceId, String productId, String productName,
            String roleId, String time, String customData,
            final IGetOrderIdCallBack callBack) {

        IOrderCallback orderCallback = new IOrderCallback() {
            @Override
            public void onFinish(int code, String response, String orderId) {
                // A null callBack is allowed; the order result is then discarded.
                if (callBack != null) {
                    callBack.callBack(code, response, orderId);
                }
            }
        };

        PlatformHttp.getOrderId(amount, userId, paymentSdkId, serverId, channelId, deviceId,
                productId, productName, roleId, time, customData, orderCallback);
    }

    public static String generateTokenEx(String data) {
        return PlatformHttp.generateToken(data);
    }

    public static void loginVerify(String userId, String token,
            final IVerifyCallBack callBack) {

        IVerifyCallback verifyCallback = new IVerifyCallback() {
            @Override
            public void onFinish(int code, String message) {
                // Same null guard as getOrderId: with no callBack the verify code and message are
                // dropped.
                if (callBack != null) {
                    callBack.callBack(code, message);
                }
            }
        };
        PlatformHttp.loginVerify(userId, token, verifyCallback);

    }
}
