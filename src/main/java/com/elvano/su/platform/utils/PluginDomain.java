/*
 * Runs the same order-creation, auxiliary-info and login-verification flows as PluginTools, but
 * sends order and login requests through DomainComImpl and the info request through DomainHttpApi.
 * DomainHttpApi's host rewriting reads the process-wide domain type held here. changeDomain sets
 * that type and getDomainType exposes it. A DomainHttpApi reads it only when it first resolves its
 * hosts, so the type must be set before that instance sends. Depending on the outcome, each flow
 * reports either to the caller's callback or to the global CallBackListenerManager.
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

public class PluginDomain extends BaseTools {

    /**
     * Static, so shared by every caller in the process; it starts as DOMAIN_FIRST.
     */
    private static int domainType = 0;
    public static final int DOMAIN_FIRST = 0;
    public static final int DOMAIN_SECOND = 1;

    /**
     * <p>
     * 更换域名
     * </p>
     *
     * @param type
     */
    public static void changeDomain(int type) {
        // Values other than DOMAIN_FIRST and DOMAIN_SECOND are ignored and leave the current type
        // unchanged.
        if (type == DOMAIN_FIRST) {
            domainType = DOMAIN_FIRST;
        } else if (DOMAIN_SECOND == type) {
            domainType = DOMAIN_SECOND;
        }
    }

    public static int getDomainType() {
        return domainType;
    }

    public static void getOrderId(String platform, final int amount, final int channelId,
                                  final String productId, String productName, final String ext, final GameData gameData,
                                  final IOrderIdSuccessCallBack callback) {
        // The SDK id is looked up by platform name; gameData must be non-null, as server, role and
        // account ids are read from it.
        String appId = SdkConfig.getInstance().getSdkIdByName(platform);
        final String serverId = gameData.getServerId();
        String deviceId = DeviceUtil.getDeviceID(MelleRelManager.getInstance()
                .getActivity());
        String roleId = gameData.getRoleId();
        // Whole seconds as a string; for example 12345678 ms gives "12345".
        final String timeStamp = System.currentTimeMillis() / 1000 + "";
        IGetOrderIdCallBack callBack = new IGetOrderIdCallBack() {
            @Override
            public void callBack(int code, String response,
                                 String orderId) {
                // Code 1 is success: the order id is broadcast to listeners first, then the caller
                // gets the product id that getRelPid derives from productId and the response. Any
                // other code goes only to the global pay-result listener, so callback is not
                // invoked on failure.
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
        DomainComImpl.getOrderId(amount, gameData.getAccountId(), appId,
                serverId, channelId, deviceId, productId, productName,
                roleId, timeStamp, ext, callBack);
    }

    public static void getOtherInfo(Map<String, String> params, final IOtherJsonCallBack callback) {
        IHttpRequestJsonCallBack requestCallBack = new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject json) {
                // A null or empty reply never reaches the caller's callback and is reported as a
                // pay failure with code -10205.
                if (null != json && json.length() > 0) {
                    try {
                        int code = json.getInt("status");
                        // msg is read before status is checked, so a success reply without "msg",
                        // or without a "data" object, lands in the catch block and reaches
                        // callback as -10205.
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
                    CallBackListenerManager.getInstance().callPayResult(
                            "pay json is empty", -10205);
                }
            }
        };

        String host = MelleRelUrlManager.getInstance().getOtherUrl();
        // An empty single other-URL falls back to the URL list, of which DomainHttpApi sends only
        // the first entry.
        if (!TextUtils.isEmpty(host)) {
            DomainHttpApi api = new DomainHttpApi();
            api.send(MelleRelHttpApi.MelleRelHttpMethod.POST, host, params,
                    requestCallBack);
        } else {
            String[] hosts = MelleRelUrlManager.getInstance().getOtherUrls();
            DomainHttpApi api = new DomainHttpApi();
            api.send(MelleRelHttpApi.MelleRelHttpMethod.POST, hosts, params,
                    requestCallBack);
        }
    }

    public static void loginVerify(String userId, JSONObject obj) {
        if (null != obj && obj.length() > 0) {
            // A null or empty obj yields -10106 and an empty generated token yields -10107, both
            // reported as login results without any request. Otherwise the verification's code and
            // message are forwarded unchanged as the login result.
            String token = MelleRelComImpl.generateTokenEx(obj.toString());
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
            DomainComImpl.loginVerify(userId, token, callBack);
        } else {
            CallBackListenerManager.getInstance().callLoginResult("login verify json is empty", -10106);
        }
    }

}
