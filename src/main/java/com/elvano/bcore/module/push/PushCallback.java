/*
 * Singleton that relays push events to the OnModuleListener held by PushModule, tagged with that
 * module's name. pushCallback is the shorthand for a received remote notification. When no
 * listener is set, the event is only logged and dropped.
 */
package com.elvano.bcore.module.push;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;

/**
 * 推送回调
 *
 */

public class PushCallback {

    public static final PushCallback getInstance() {
        return PushCallbackHolder.INSTANCE;
    }

    /**
     * 正常回调
     * @param action
     * @param data
     */
    public void normalCallback(String action, String data) {
        BCoreLog.d("normalCallback: " + action + ", " + data);
        OnModuleListener listener = PushModule.getInstance().getModuleListener();
        if (listener != null) {
            listener.onModule(PushModule.getInstance().getModuleName(), action, data);
        } else {
            BCoreLog.w("module listener is null, push callback invalid");
        }
    }

    /**
     * Sends data under the fixed action "receiveRemoteNotification".
     */
    public void pushCallback(String data) {
        normalCallback("receiveRemoteNotification", data);
    }

    private static class PushCallbackHolder {

        private static final PushCallback INSTANCE = new PushCallback();
    }

    private PushCallback() {
    }
}
