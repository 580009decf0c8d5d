package com.mellerel.framework.platform;

import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;

public class MelleRelComImpl {

    /**
     * Same result as generateTokenEx, since both end in PlatformHttp.generateToken.
     */
    public static String generateToken(String data) {
        return generateTokenEx(data);
    }
    
    public static void getOrderId(int payType, String appId, String userId,
            String rmb, int orderType, String itemId, String serverId, String orderCpExt0,
            String orderCpExt1, String orderCpExt2, String orderCpExt3,
            String outer, String orderBody, String orderBodyDetail,
            final IGetOrderIdCallBack callBack) {

        // Adapts the internal IOrderCallback to IGetOrderIdCallBack. With a null callBack the
        // order request is still sent, but its result is dropped.
        IOrderCallback orderCallback = new IOrderCallback() {
            @Override
            public void onFinish(int errorCode, String orderId, String logicId) {
                if (callBack != null) {
                    callBack.callBack(errorCode, orderId, logicId);
                }
            }
        };

        PlatformHttp.getOrderId(payType, appId, userId, rmb, orderType, itemId, serverId,
                orderCpExt0, orderCpExt1, orderCpExt2, orderCpExt3, outer,
                orderBody, orderBodyDetail, orderCallback);
    }

    public static String generateTokenEx(String data) {
        return PlatformHttp.generateToken(data);
    }

    public static void loginVerify(String token, String sessionId,
            final IVerifyCallBack callBack) {

        // Same adapter for login verification. Code and message pass through unchanged, and a null
        // callBack discards them.
        IVerifyCallback verifyCallback = new IVerifyCallback() {
            @Override
            public void onFinish(int code, String message) {
                if (callBack != null) {
                    callBack.callBack(code, message);
                }
            }
        };
        PlatformHttp.loginVerify(token, sessionId, verifyCallback);

    }
}
