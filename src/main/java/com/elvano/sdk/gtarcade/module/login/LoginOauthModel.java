/*
 * Starts a third-party login chosen by the link_type intent extra, with no layout of its own, and
 * finishes the activity on failure. A successful login goes to switchOauthRequest when
 * is_self_single_login is set, and to oauthRequest otherwise.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.LoginOauthLayout;

public class LoginOauthModel extends BaseModel {

	private LoginOauthLayout mLayout;

	private boolean isSelfSingleLogin ;

	public LoginOauthModel(SdkActivity activity, Intent intent) {
		mSdkActivity = activity;
		isSelfSingleLogin = intent.getBooleanExtra("is_self_single_login",false);
		LogUtils.d("isSelfSingleLogin:"+isSelfSingleLogin);
		int linkType = intent.getIntExtra("link_type", -1);
		// Without link_type there is nothing to log in with, so the activity closes at once.
		if (linkType == -1) {
			mSdkActivity.finish();
			return;
		}
		login(linkType);
	}

	private void login(int linkType) {
		// 2 (Facebook) and 4 (Google) start a login. For 3 and unknown values nothing starts and
		// the activity stays open.
		switch (linkType) {
		case 2:
			FacebookManager.getInstance().login(mSdkActivity,
						mLoginCallback);
			break;
		case 3:
			GtaLog.d("无twitter登录");
			break;
		case 4:
			GooglePlusManager.getInstance().login(mSdkActivity, mLoginCallback);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// returning from the SD card permission tip
		if (requestCode == 1010) {
			// Result 1011 from the SD card tip starts a guest login, as in LoginModel.
			if (resultCode == 1011) {
				LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
			}
		}
		// Both managers get every result, so whichever one started the login can take it.
		FacebookManager.getInstance().onActivityResult(requestCode, resultCode,
				data);
		GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {
		@Override
		public void onFilure(String msg) {
			// -999 is treated as a cancel and anything else as an error; either way the activity
			// finishes, unlike on success, where it stays open.
			if("-999".equals(msg)) {
				LoginManager.getInstance().onCancel();
			} else {
				LoginManager.getInstance().onError(msg);
			}
			mSdkActivity.finish();
		}

		@Override
		public void onSuccess(OAuthUser user) {
			if(isSelfSingleLogin) {
				LoginManager.getInstance().switchOauthRequest(mSdkActivity,user);
			} else {
				LoginManager.getInstance().oauthRequest(
						mSdkActivity, user);
			}
		}
	};

}
