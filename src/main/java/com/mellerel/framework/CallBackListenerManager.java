package com.mellerel.framework;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformCallbackHandler;

/**
 * Where platform plugins report their results; each goes on to the game as the platform module's
 * callback.
 */
public class CallBackListenerManager {

    private CallBackListenerManager() {
    }

    public static CallBackListenerManager getInstance() {
        return CallBackListenerManagerHolder.INSTANCE;
    }

    public void callInitResult(String result, int code) {
        PlatformCallback.getInstance().initResult(result, code);
    }

    /**
     * On code 1 the result is the login verify answer (JSON).
     */
    public void callLoginResult(String result, int code) {
        PlatformCallback.getInstance().loginResult(result, code);
    }

    public void callLogoutResult(String result, int code) {
        PlatformCallbackHandler.getInstance().callLogoutResult(result, code);
    }

    /**
     * code: 103 exit, 104 stay, 105 ask the player.
     */
    public void callExitResult(String result, int code) {
        PlatformCallback.getInstance().exitResult(result, code);
    }

    public void callUpGradeGuestResult(String result, int code) {
        PlatformCallback.getInstance().upGradeGuestResult(result, code);
    }

    public void callPayResult(String result, int code) {
        PlatformCallback.getInstance().payResult(result, code);
    }

    public void callOtherFunctionResult(String funcName, String result, int code) {
        PlatformCallbackHandler.getInstance().callOtherFunctionResult(funcName, result, code);
    }

    /**
     * The order id (not the raw response) goes to the game.
     */
    public void callGetOrderIdSuccessResult(String response, int code, String orderId) {
        PlatformCallback.getInstance().orderIdResult(orderId);
    }

    private static class CallBackListenerManagerHolder {

        private static final CallBackListenerManager INSTANCE = new CallBackListenerManager();
    }
}
