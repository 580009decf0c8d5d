/*
 * Drives the email login screen. It shows the layout, wires the register, login, forgot-password
 * and guest actions to the login and account managers, and prefills the username from the local
 * account database. A login error with the excess-login status makes the layout show a captcha
 * using the last captcha key sent. Intent extras decide where back navigation goes and set
 * isSelfSingleLogin, which is passed on with each login request.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.login.view.GtarcadeLoginLayout;

public class GtarcadeLoginModel extends BaseModel {
	private GtarcadeLoginLayout mLayout;

	private boolean showClose = false;

	private boolean isSelfSingleLogin ;

	public GtarcadeLoginModel(SdkActivity activity, Intent intent) {
		mSdkActivity = activity;
		mLayout = new GtarcadeLoginLayout(mSdkActivity);
		mSdkActivity.setContentView(mLayout);

		showClose = intent.getBooleanExtra("show_close",false);

		isSelfSingleLogin = intent.getBooleanExtra("is_self_single_login",false);

		// Java runs the listener field initializers before this constructor body, so none of these
		// listeners is null here.
		mLayout.setOnRegisterListener(mRegisterListener);
		mLayout.setOnLoginListener(mLoginListener);
		mLayout.setForgetPswListener(mForgetPswListener);
		mLayout.setGuestLoginListener(mGuestLoginListener);
		try {
			DbUtils db = DbUtils.create(mSdkActivity, "yz_grarcade.db");
			// Looks up the first account row with type 1 in the login_time ordering; database
			// errors are only printed, leaving the username field empty.
			Account account = db.findFirst(Selector.from(Account.class)
					.where("type", "=", 1)
					.orderBy("login_time", true));
			if (account != null) {
				String email = account.getUsername();
				if (!TextUtils.isEmpty(email)) {
					mLayout.setUsername(email);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getBackModel(){
		// Without show_close, back leads to the LoginModel screen instead of the base choice.
		if(showClose) {
			return super.getBackModel();
		}
		return LoginModel.class.getName();
	}

	private View.OnClickListener mRegisterListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UiManager.getInstance().register(mSdkActivity.getApplicationContext());
			mSdkActivity.finish();
		}
	};
	private String mCaptchaKey = "";
	private GtarcadeLoginLayout.onLoginListener mLoginListener = new GtarcadeLoginLayout.onLoginListener() {
		@Override
		public void onClick(String email, String password, String text,
				String key) {
			// An empty key leaves the earlier one in place, so a later captcha prompt reuses the
			// last non-empty key.
			if (!TextUtils.isEmpty(key)) {
				mCaptchaKey = key;
			}
			LoginManager.getInstance().loginRequest(mSdkActivity, email,
					password, text, key,isSelfSingleLogin,mLoginErrorListener);
		}
	};

	private onLoginErrorListener mLoginErrorListener = new onLoginErrorListener() {
		@Override
		public void onError(int status, String msg) {
			if(status == BaseResponse.STATUS_EXCESS_LOGIN){// status 15 asks for a captcha
				mLayout.showCaptcha(mCaptchaKey);
			}
		}
	};

	private View.OnClickListener mGuestLoginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LoginManager.getInstance().guestLogin(mSdkActivity,true, null);
		}
	};
	private View.OnClickListener mForgetPswListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When no forgot-password config is loaded, the click does nothing and the screen
			// stays open.
			if (SdkConfig.getInstance().getForgetPswConfig() != null) {
				ForgotpswManager.getInstance().forgotPassword(mSdkActivity);
				mSdkActivity.finish();
			}
		}
	};
}
