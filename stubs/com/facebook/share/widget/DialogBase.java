/*
 * Stand-in for the Facebook SDK's dialog base (facebook-common's FacebookDialogBase): show() starts
 * the dialog's intent for result and the host answers it. RESULT_OK is success, with an "error"
 * extra an error; any other result code is a cancel. The answer goes to the callback registered
 * on the CallbackManager the host forwards its activity results to; each shown dialog is answered once.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

abstract class DialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private final String action;
    private final int requestCode;
    private CONTENT pending;
    private FacebookCallback<RESULT> callback;

    DialogBase(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    /** Puts what the dialog shows into its intent. */
    abstract void describe(CONTENT content, Intent intent);

    /** The result of a successful answer. */
    abstract RESULT result(CONTENT content, Intent data);

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
        callbackManager.registerHandler(requestCode, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                answer(resultCode, data);
            }
        });
    }

    public boolean canShow(CONTENT content) {
        return true;
    }

    public void show(CONTENT content) {
        pending = content;
        Intent intent = new Intent(action);
        describe(content, intent);
        activity.startActivityForResult(intent, requestCode);
    }

    private void answer(int resultCode, Intent data) {
        CONTENT content = pending;
        pending = null;
        if (content == null || callback == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else if (data != null && data.hasExtra("error")) {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        } else {
            callback.onSuccess(result(content, data == null ? new Intent() : data));
        }
    }
}
