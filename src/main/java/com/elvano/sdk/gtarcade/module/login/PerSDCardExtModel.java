/*
 * Storage permission screen that guest login opens when READ_EXTERNAL_STORAGE is missing (extra
 * "account": the guest User). Its one button asks for the permission; the answer, or Back, ends in
 * LoginManager.checkPermissionEnd, which keeps the guest on the SD card when granted and logs in. A
 * successful login finishes this SdkActivity.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.login.view.PerSDCardExtLayout;

public class PerSDCardExtModel extends BaseModel {

    private static final int REQUEST_CODE = 1012;

    private User mUser;

    public PerSDCardExtModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        mUser = (User) intent.getSerializableExtra("account");
        PerSDCardExtLayout layout = new PerSDCardExtLayout(activity);
        activity.setContentView(layout);
        layout.setDefineListener(mDefineListener);
    }

    private View.OnClickListener mDefineListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (PermissionUtils.checkPermission(mSdkActivity, REQUEST_CODE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                LoginManager.getInstance().checkPermissionEnd(mSdkActivity, mUser, true);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        LoginManager.getInstance().checkPermissionEnd(mSdkActivity, mUser, granted);
    }

    @Override
    public boolean onBackPressed() {
        LoginManager.getInstance().checkPermissionEnd(mSdkActivity, mUser, false);
        return false;
    }
}
