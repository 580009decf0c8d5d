/*
 * Shows a permission guide screen whose confirm button opens this app's system settings details
 * page, then closes the hosting SdkActivity when that settings screen returns. The click listener
 * starts settings with request code 1004, and onActivityResult checks for the same code, so the
 * two values must change together.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.PerAccountGuideLayout;

public class PerAccountGuideModel extends BaseModel {

    public PerAccountGuideModel(SdkActivity activity, Intent intent) {
        PerAccountGuideLayout layout = new PerAccountGuideLayout(activity);
        mSdkActivity = activity;
        activity.setContentView(layout);
        layout.setDefineListener(mDefineListener);
    }

    View.OnClickListener mDefineListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // If building or starting the settings intent fails, for example because no activity
            // handles it, the error is only logged and the guide screen stays open.
            try {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", mSdkActivity.getPackageName(), null));
                mSdkActivity.startActivityForResult(intent, 1004);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1004) {
            mSdkActivity.finish();
        }
    }
}
