/*
 * Drives the login choice screen, with guest, email, Facebook, Google and Twitter buttons; the
 * guest button is enabled only when the game config allows it. Guest login goes straight to
 * LoginManager. Email login hands over to another screen and closes this one. Facebook login runs
 * through FacebookManager, and its result goes to oauthRequest. Activity and permission results
 * are routed back here, including the SD card permission flow that ends in a guest login.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.LoginLayout;

public class LoginModel extends BaseModel {
	private LoginLayout mLayout;

	public LoginModel(SdkActivity activity, Intent intent) {
		mSdkActivity = activity;
		mLayout = new LoginLayout(mSdkActivity);
		mSdkActivity.setContentView(mLayout);
		mLayout.setGuestClickListener(mGuestClickListener);
		mLayout.setGtarcadeClickListener(mGtarcadeClickListener);
		mLayout.setFacebookClickListener(mFacebookClickListener);
		mLayout.setGoogleClickListener(mGoogleClickListener);
		mLayout.setTwitterClickListener(mTwitterClickListener);
		mLayout.setEnableGuest(SdkManager.getInstance().getConfig()
				.isEnableGuest());
	}

	/**
	 * Below Android M there are no runtime permissions, so it reports true; otherwise it checks
	 * with request code 101, the code onRequestPermissionsResult answers.
	 */
	private boolean checkPermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return PermissionUtils.checkPermission(mSdkActivity, 101,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// returning from the SD card permission tip
		if (requestCode == 1010) {
			if (resultCode == 1011) {
				LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
			}
		}
		Log.e("result", "LoginModel onActivityResult");
		// Forwarded for every request code, including 1010, so FacebookManager can pick out its
		// own login result.
		FacebookManager.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	@Override
	public boolean onBackPressed() {
		// Returns false when no game config is set, otherwise the force-login flag.
		GameConfig config = SdkManager.getInstance().getConfig();
		if (config == null) {
			return false;
		}
		return config.isForceLogin();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode != 101) {
			return;
		}
		// A denied permission shows the SD card tip with request code 1010, whose result 1011
		// later starts a guest login in onActivityResult. A grant or an empty result, as when the
		// request is interrupted, goes straight to guest login.
		if (grantResults != null && grantResults.length > 0) {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				LoginManager.getInstance().showPerSDCardTip(mSdkActivity, 1010);
				return;
			}
			LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
			return;
		}
		LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
	}

	private View.OnClickListener mGuestClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LoginManager.getInstance().guestLogin(mSdkActivity,
					true, null);
		}
	};
	private View.OnClickListener mGtarcadeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LoginManager.getInstance().loginGtarcade(mSdkActivity, false);
			mSdkActivity.finish();
		}
	};

	private View.OnClickListener mFacebookClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FacebookManager.getInstance().login(mSdkActivity,
					mLoginCallback);
		}
	};
	/**
	 * The Google and Twitter buttons only log a debug message here.
	 */
	private View.OnClickListener mGoogleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			GtaLog.d("无google登录");
		}
	};
	private View.OnClickListener mTwitterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GtaLog.d("无twitter登录");
		}
	};

	private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {
		@Override
		public void onFilure(String msg) {
			// A message of -999 counts as a user cancel; other failures are shown as a toast and
			// the screen stays open for another try.
			if("-999".equals(msg)) {
				LoginManager.getInstance().onCancel();
			} else {
				ToastUtils.show(mSdkActivity, msg);
			}
		}

		@Override
		public void onSuccess(OAuthUser user) {
			LoginManager.getInstance().oauthRequest(
					mSdkActivity, user);
		}
	};
}
