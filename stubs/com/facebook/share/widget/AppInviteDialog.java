// Stand-in for the Facebook SDK's AppInviteDialog (facebook-share): intent ACTION (extras
// applinkUrl, previewImageUrl); a successful answer reports its extras.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends DialogBase<AppInviteContent, AppInviteDialog.Result> {
    public static final String ACTION = "com.facebook.APP_INVITE";
    public static final int REQUEST_CODE = 7004;

    public AppInviteDialog(Activity activity) {
        super(activity, ACTION, REQUEST_CODE);
    }

    /**
     * This stub always returns true, unlike the SDK, which checks whether the Facebook app or a
     * web fallback can show an invite.
     */
    public static boolean canShow() {
        return true;
    }

    @Override
    void describe(AppInviteContent content, Intent intent) {
        intent.putExtra("applinkUrl", content.getApplinkUrl()).putExtra("previewImageUrl", content.getPreviewImageUrl());
    }

    @Override
    Result result(AppInviteContent content, Intent data) {
        return new Result(data.getExtras() == null ? new Bundle() : data.getExtras());
    }

    public static final class Result {
        private final Bundle data;

        Result(Bundle data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "AppInviteDialog.Result" + data;
        }
    }
}
