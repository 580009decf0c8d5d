/*
 * Shows a storage permission screen for READ_EXTERNAL_STORAGE with two buttons. Confirm sets
 * result 1011 on the SdkActivity and finishes it. Both the cancel button's label and its action
 * depend on PermissionUtils.checkShow. When it returns true, cancel just finishes the activity.
 * When it returns false, the label becomes the gta_per_forward string and the button opens this
 * app's settings details page instead.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.PerSDCardLayout;

public class PerSDCardModel extends BaseModel {

    public PerSDCardModel(SdkActivity activity, Intent intent) {
        PerSDCardLayout layout = new PerSDCardLayout(activity);
        mSdkActivity = activity;
        // The label is chosen only here, at construction, while the cancel handler calls checkShow
        // again on every click to pick its action.
        if (!PermissionUtils.checkShow(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            layout.setCancelText(Tools.getString(mSdkActivity, "gta_per_forward"));
        }
        activity.setContentView(layout);
        layout.setDefineListener(mDefineListener);
        layout.setCancelListener(mCancelListener);
    }

    View.OnClickListener mDefineListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mSdkActivity.setResult(1011);
            mSdkActivity.finish();
        }
    };

    View.OnClickListener mCancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (PermissionUtils.checkShow(mSdkActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                mSdkActivity.finish();
            } else {
                Intent intent = new Intent();
                try {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", mSdkActivity.getPackageName(), null));
                    // The activity is started without a request code, so coming back from settings
                    // delivers no result here and this screen stays open.
                    mSdkActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
