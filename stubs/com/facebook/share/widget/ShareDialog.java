// Stand-in for the Facebook SDK's ShareDialog (facebook-share): intent ACTION (extras actionType,
// previewPropertyName, title of the preview object); a successful answer reports its "postId" extra.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;

public class ShareDialog extends DialogBase<ShareOpenGraphContent, Sharer.Result> {
    public static final String ACTION = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 7002;

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
        super(activity, ACTION, REQUEST_CODE);
    }

    /**
     * This stub ignores the mode, unlike the SDK, which uses it to choose how the dialog is shown,
     * such as native, web or feed.
     */
    public void show(ShareOpenGraphContent content, Mode mode) {
        show(content);
    }

    @Override
    void describe(ShareOpenGraphContent content, Intent intent) {
        String preview = content.getPreviewPropertyName();
        Object object = content.getAction().get(preview);
        intent.putExtra("actionType", content.getAction().getActionType()).putExtra("previewPropertyName", preview)
                .putExtra("title", object instanceof ShareOpenGraphObject ? ((ShareOpenGraphObject) object).getString("og:title") : null);
    }

    @Override
    Sharer.Result result(ShareOpenGraphContent content, Intent data) {
        return new Sharer.Result(data.getStringExtra("postId"));
    }
}
