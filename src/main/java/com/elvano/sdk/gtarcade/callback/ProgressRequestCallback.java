/*
 * Base HTTP callback for BaseResponse results. It ties request start, cancel, failure and success
 * to dialog show and dismiss steps, and on failure shows a network-error toast. When built with a
 * third-party login type, it also reports socket timeouts for that channel through
 * Tools.sendTimeout.
 */
package com.elvano.sdk.gtarcade.callback;

import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.gtarcade.common.LoadingDialog;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

public class ProgressRequestCallback<T extends BaseResponse> extends RequestCallBack<T> {
	private String mType;
	private Context mContext;
	private LoadingDialog mDialog;
	private String mLoaddingText;

	public static enum OtherLoginType {
		FACEBOOK, GOOGLE, TWITTER
	}
	public ProgressRequestCallback(Context context, OtherLoginType type) {
		this(context, type, "gta_loading");
	}
	/**
	 * Delegates to the context-and-text constructor first, then maps the enum to the channel key
	 * used on timeout. GOOGLE maps to googlenew.
	 */
	public ProgressRequestCallback(Context context, OtherLoginType type, String text) {
		this(context, text);
		if (type != null) switch (type) {
		case FACEBOOK:
			mType = "facebook";
			break;
		case GOOGLE:
			mType = "googlenew";
			break;
		case TWITTER:
			mType = "twitter";
			break;
		default:
			break;
		}
	}

	public ProgressRequestCallback(Context context) {
		this(context, Tools.getString(context, "gta_loading"));
	}

	public ProgressRequestCallback(Context context, String text) {
		mContext = context;
		mLoaddingText = text;
	}

	private void showDialog() {
	}

	protected void dissmissDialog() {
	}

	@Override
	public void onStart() {
		showDialog();
	}

	@Override
	public void onCancelled() {
		dissmissDialog();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		error.printStackTrace();
		// A timeout is recognized only when the exception message contains the
		// SocketTimeoutException class name. mType stays null for constructors without a login
		// type, so those callers never report timeouts.
		if (error.getMessage() != null && error.getMessage().contains("java.net.SocketTimeoutException")) {
			if (mType != null){
				Tools.sendTimeout(mContext, mType);						
			}
		}
		ToastUtils.show(mContext, Tools.getString(mContext, "gta_network_error"));

		dissmissDialog();
	}

	@Override
	public void onSuccess(T response) {
		dissmissDialog();
	}

}
