/*
 * Screen shown in place of a storage-permission request. It sets a two-button layout as the
 * activity content. One button just closes the activity. The other opens this app's system details
 * page, where permissions can be changed, and then closes the activity.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.PerSDCardLayout;

public class PerPictureModel extends BaseModel {

    View.OnClickListener mDefineListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSdkActivity.finish();
        }
    };
    View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent localIntent = new Intent();
            try {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The details-settings action expects a "package:<name>" Uri that identifies the
                // app whose page should open.
                localIntent.setData(Uri.fromParts("package", mSdkActivity.getPackageName(), null));
                mSdkActivity.startActivity(localIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSdkActivity.finish();
        }
    };

    public PerPictureModel(SdkActivity activity, Intent intent){
        super();
        PerSDCardLayout layout = new PerSDCardLayout(activity);
        // Both listeners read mSdkActivity, so it has to be assigned before the buttons can be
        // tapped.
        mSdkActivity = activity;
        activity.setContentView(layout);
        layout.setDefineListener(mDefineListener);
        layout.setCancelListener(mCancelListener);
    }
}
