// Stand-in for the Facebook SDK's CallbackManager (facebook-core): hands an activity result to the
// login or dialog callback registered for its request code. A login result is always applied to
// the token, whether or not a callback waits for it.
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

import com.facebook.login.LoginManager;

public class CallbackManager {

    /** Takes the result of one kind of request. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<ResultHandler> handlers = new SparseArray<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerHandler(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null && requestCode == LoginManager.REQUEST_LOGIN) {
            handler = LoginManager.getInstance().resultHandler(null);
        }
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
