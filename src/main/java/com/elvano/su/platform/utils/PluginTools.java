/*
 * Builds and sends order-creation, auxiliary-info and login-verification requests for a platform
 * SDK, turning server replies into calls on the caller's callbacks or on the global
 * CallBackListenerManager. Order and login go through MelleRelComImpl and the info request through
 * the plain MelleRelHttpApi, so unlike the DomainHttpApi-based PluginDomain, no host rewriting is
 * applied. Every method is static and keeps no state between calls.
 */
package com.elvano.su.platform.utils;

import android.text.TextUtils;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.util.DeviceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginTools extends BaseTools {

	public static void getOrderId(String platform, final int amount, final int channelId,
			final String productId, String productName, final String ext, final GameData gameData,
			final IOrderIdSuccessCallBack callback) {
		// The SDK id is looked up by platform name; gameData must be non-null, since server, role
		// and account ids come from it.
		String appId = SdkConfig.getInstance().getSdkIdByName(platform);
		final String serverId = gameData.getServerId();
		String deviceId = DeviceUtil.getDeviceID(MelleRelManager.getInstance()
				.getActivity());
		String roleId = gameData.getRoleId();
		// Seconds since the epoch; for example 12345678 ms becomes "12345".
		final String timeStamp = System.currentTimeMillis() / 1000 + "";
		IGetOrderIdCallBack callBack = new IGetOrderIdCallBack() {
			@Override
			public void callBack(int code, String response,
					String orderId) {
				// On code 1, listeners hear of the order before callback gets the resolved product
				// id and order id; other codes go only to the pay-result listener.
				if (1 == code) {
					CallBackListenerManager.getInstance()
							.callGetOrderIdSuccessResult(response, code,
									orderId);
					String relPid = getRelPid(productId, response);
					callback.onSuccess(relPid, orderId);
				} else {
					CallBackListenerManager.getInstance().callPayResult(response, code);
				}
			}
		};
		MelleRelComImpl.getOrderId(amount, gameData.getAccountId(), appId,
				serverId, channelId, deviceId, productId, productName,
				roleId, timeStamp, ext, callBack);
	}

	public static void getOtherInfo(Map<String, String> params, final IOtherJsonCallBack callback) {
		IHttpRequestJsonCallBack requestCallBack = new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject json) {
				if (null != json && json.length() > 0) {
					try {
						// Because status and msg are both read before branching, a reply missing
						// either, or a success missing "data", reaches callback as -10205 with the
						// exception text.
						int code = json.getInt("status");
						String msg = json.getString("msg");
						if (1 == code) {
							callback.onCallBack(code, json.getJSONObject("data").toString());
						} else {
							callback.onCallBack(code, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callback.onCallBack(-10205, getExceptionInfo(e));
					}
				} else {
					// A null or empty reply skips callback entirely and is reported as a pay
					// failure instead.
					CallBackListenerManager.getInstance().callPayResult(
							"pay json is empty", -10205);
				}
			}
		};

		String host = MelleRelUrlManager.getInstance().getOtherUrl();
        // When no single other-URL is configured, the whole URL list is handed to the client.
        if (!TextUtils.isEmpty(host)) {
            MelleRelHttpApi api = new MelleRelHttpApi();
            api.send(MelleRelHttpApi.MelleRelHttpMethod.POST, host, params,
                    requestCallBack);
        } else {
            String[] hosts = MelleRelUrlManager.getInstance().getOtherUrls();
            MelleRelHttpApi api = new MelleRelHttpApi();
            api.send(MelleRelHttpApi.MelleRelHttpMethod.POST, hosts, params,
                    requestCallBack);
        }
	}

	public static void loginVerify(String userId, JSONObject obj) {
		if (null != obj && obj.length() > 0) {
			String token = MelleRelComImpl.generateTokenEx(obj.toString());
			// An empty token stops here with -10107, and no verification request is sent.
			if (TextUtils.isEmpty(token)) {
				CallBackListenerManager.getInstance().callLoginResult("login verify token is empty", -10107);
				return;
			}

			IVerifyCallBack callBack = new IVerifyCallBack() {

				@Override
				public void callBack(int code, String msg) {
					CallBackListenerManager.getInstance().callLoginResult(msg, code);
				}
			};
			MelleRelComImpl.loginVerify(userId, token, callBack);
		} else {
			CallBackListenerManager.getInstance().callLoginResult("login verify json is empty", -10106);
		}
	}

}
