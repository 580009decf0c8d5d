/*
 * Process-wide singleton that records the host context, reports initialization as complete right
 * away and then fetches the SDK configuration in the background. The fetched config, or a fallback
 * when the request fails, is saved to preferences. It is fed to SdkConfig only when it reports
 * success. The stored context is later used to show login toasts.
 */
package com.elvano.sdk.gtarcade.module.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.callback.InitCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.module.login.LoginToastPopup;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public final class InitManager {
	private static InitManager sInitManager = null;

	private Context mContext = null;

	private boolean isInited = false;

	private GtarcadeHttp mHttpUtils = null;

	private InitManager() {
		mHttpUtils = new GtarcadeHttp();
	}

	/**
	 * Synchronized so concurrent first calls still create a single instance.
	 */
	public static synchronized InitManager getInstance() {
		if (sInitManager == null) {
			sInitManager = new InitManager();
		}
		return sInitManager;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * The callback runs before getConfig sends the request, so SdkConfig may not yet hold the
	 * fetched values when onCompleted returns.
	 */
	public void init(Context context, InitCallback callback) {
		mContext = context;
		isInited = true;
		callback.onCompleted();
		getConfig(context);
	}

	public boolean isInited() {
		return isInited;
	}

	private void getConfig(final Context context) {
		RequestParams params = new RequestParams();
		Tools.completeRequest(params);

		Log.e("result", "https://sdk.service.example/sdk/v4/config" + params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.service.example/sdk/v4/config", params,
				new ProgressRequestCallback<ConfigResponse>(context) {

					private void applyConfig(ConfigResponse response) {
						// On a failed request or an unsuccessful response, the cached JSON under
						// gtarcade_config is used instead, or the bundled asset yz_default_config
						// when the cache is empty.
						if (response == null || !response.isSuccess()) {
							String str = PreferenceTools.getString(context,
									"gtarcade_config");
							if (TextUtils.isEmpty(str)) {
								str = readDefaultConfig();
							}
							response = JsonUtils.parseObject(str,
									ConfigResponse.class);
						}
						LogUtils.d("init->loadConfig:"
								+ JsonUtils.toJSONString(response));
						// Whatever response results, fetched or fallback, is written back to the
						// cache, so a good fetch replaces the stored copy used on the next
						// failure.
						PreferenceTools.saveString(context, "gtarcade_config",
								JsonUtils.toJSONString(response));
						if (response != null && response.isSuccess()) {
							SdkConfig.getInstance().parse(response);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						applyConfig(null);
					}

					@Override
					public void onSuccess(ConfigResponse response) {
						super.onSuccess(response);
						applyConfig(response);
					}

					// Reads the whole asset as UTF-8; any exception is printed and an empty string
					// returned.
					private String readDefaultConfig() {
						String configInfos = "";
						try {
							InputStream in = context.getResources().getAssets()
									.open("yz_default_config");
							byte[] buffer = new byte[in.available()];
							in.read(buffer);
							configInfos = EncodingUtils.getString(buffer,
									"UTF-8");
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return configInfos;
					}
				});
	}

	/**
	 * Uses the context stored by init, so init must have run first.
	 */
	public void showLoginToast(String msg) {
		new LoginToastPopup().show(mContext, msg);
	}
}
