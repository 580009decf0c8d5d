/*
 * Wraps two server calls made through DomainHttpApi: creating a payment order and verifying a
 * channel login. Each method fills a string map of POST parameters, including base64-encoded
 * device data from MelleRelManager, and takes its URL list from MelleRelUrlManager. It then hands
 * DomainHttpApi an anonymous IHttpRequestJsonCallBack that turns the JSON reply into a status code
 * for the caller's callback. loginVerify also shows a progress bar on the manager's current
 * activity before the request and hides it once the reply has been handled.
 */
package com.elvano.su.platform.utils;

import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.util.ProgressBarUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;
import com.elvano.android.framework.CryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainComImpl {
    private static final String sLogTag = DomainComImpl.class.getName();

    public static void getOrderId(int fee, String userId, String paymentSdkId,
                                  String serverId, int channelId,
                                  String deviceId, String productId,
                                  String productName, String gameRoleId, String time, String callBackInfo, final IGetOrderIdCallBack callback) {

        MelleRelLog.d(sLogTag, "getOrderId");
        MelleRelLog.d(sLogTag, "getOrderId: 开始拼接http参数");

        Map<String, String> payParam = new HashMap<String, String>();
        payParam.put("user_id", userId);
        payParam.put(MelleRelPublicVariables.OSDK_CONFIG_ID, PlatformConfig.getInstance().getData(MelleRelPublicVariables.OSDK_CONFIG_ID, "0"));
        payParam.put("payment_sdk_id", paymentSdkId);
        payParam.put("server_id", serverId);
        // A channelId of 0 means the manager's configured channel id is used; any other value,
        // such as 7, is sent as "7".
        payParam.put("channel_id", (channelId == 0 ? MelleRelManager.getInstance().getChannelId() : String.valueOf(channelId)));
        // amount is the integer fee converted with String.valueOf, e.g. 600 becomes "600"; the
        // other arguments go in as given.
        payParam.put("amount", String.valueOf(fee));
        payParam.put("device_id", deviceId);
        payParam.put("version", "1.0");
        payParam.put("product_id", productId);
        payParam.put("product_name", productName);
        payParam.put("game_role_id", gameRoleId);
        payParam.put("time", time);
        payParam.put("custom_data", callBackInfo);
        payParam.put("data", CryptUtils.base64Encode(MelleRelManager.getInstance().getDeviceData().getBytes()));

        // scheme_id is sent only when the platform config holds a non-empty value; otherwise the
        // key is left out entirely.
        if (!PlatformConfig.getInstance().getData("scheme_id", "").equals("")){
            payParam.put("scheme_id", PlatformConfig.getInstance().getData("scheme_id", ""));
        }
        MelleRelLog.d(sLogTag, "payParam=" + payParam.toString());

        String[] urls = MelleRelUrlManager.getInstance().getOrderIDUrls();

        MelleRelLog.d(sLogTag, "getOrderId: 拼接http参数结束，开始http请求");

        new DomainHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST,
                urls, payParam, new IHttpRequestJsonCallBack() {

                    @Override
                    public void callBack(JSONObject result) {

                        int status;
                        String err_msg = "";
                        String order_id = "";
                        MelleRelLog.d(sLogTag, "getOrderId: http回调");
                        try {
                            MelleRelLog.d(sLogTag, "getOrderId: 开始解析static msg orderid");
                            // If status reads as success but orderId cannot be read, the catch
                            // replaces status with GET_ORDER_ID_JSON_ERROR. Success is therefore
                            // passed on only together with a readable orderId.
                            status = result.getInt("status");
                            if (status == ErrorCode.SUCCESS) {
                                order_id = result.getString("orderId");
                            } else {
                                MelleRelLog.d(sLogTag, "getOrderId: 获取订单号失败");
                                err_msg = result.getString("msg");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            MelleRelLog.d(sLogTag, "getOrderId: 解析崩溃获取订单号失败");
                            status = ErrorCode.GET_ORDER_ID_JSON_ERROR;
                            err_msg = e.getMessage();
                        }

                        // err_msg reaches only this log line; the callback gets the raw reply text
                        // instead and must read any message from it.
                        MelleRelLog.d(sLogTag, "json result :" + result.toString() +",status=" + status + ", msg=" + err_msg);

                        if (callback != null) {
                            MelleRelLog.d(sLogTag, "getOrderId: http回调");
                            // order_id is still the empty string whenever status is not success.
                            callback.callBack(status, result.toString(), order_id);
                        }
                    }
                });


    }

    public static void loginVerify(String channelUserId, String channelToken, final IVerifyCallBack callback) {

        MelleRelLog.d(sLogTag, "loginVerify");
        // Marks the start of verification in the stat log before any UI or network work.
        MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM, MelleRelPublicVariables.STAT_EVENT_LOGIN_VERIFY_BEGIN, "", "");

        MelleRelLog.d(sLogTag, "loginVerify: 打开progressBar");
        // Shown here and hidden only inside the reply callback, after the caller's callback has
        // run.
        ProgressBarUtil.showProgressBar(MelleRelManager.getInstance().getActivity());

        MelleRelLog.d(sLogTag, "loginVerify: 开始拼接http参数");
        Map<String, String> loginPram = new HashMap<String, String>();
        loginPram.put("user_id", channelUserId);
        loginPram.put("token", channelToken);
        loginPram.put("data", CryptUtils.base64Encode(MelleRelManager.getInstance().getDeviceData().getBytes()));
        // the token is left out of the log
        MelleRelLog.d(sLogTag, "loginParam user_id=" + channelUserId);
        String urls[] = MelleRelUrlManager.getInstance().getLoginVerifyUrls();

        MelleRelLog.d(sLogTag, "loginVerify: 拼接完毕，开始http请求");
        new DomainHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST,
                urls, loginPram, new IHttpRequestJsonCallBack() {

                    @Override
                    public void callBack(JSONObject result) {
                        int status = 0;
                        String msg = "";

                        MelleRelLog.d(sLogTag, "loginVerify: http回调");
                        try {
                            MelleRelLog.d(sLogTag, "loginVerify: 开始解析static msg");
                            // Both keys are required: a reply with a status but no msg throws, and
                            // the catch replaces the status already read with
                            // LOGIN_VERIFY_JSON_ERROR.
                            status = result.getInt("status");
                            msg = result.getString("msg");

                        } catch (Exception e) {
                            e.printStackTrace();
                            status = ErrorCode.LOGIN_VERIFY_JSON_ERROR;
                            msg = e.getMessage();
                            MelleRelLog.d(sLogTag, "loginVerify: 登录验证失败");
                        }
                        // On success the caller receives the whole reply as text rather than the
                        // msg field. On failure it receives msg, or the exception message if
                        // parsing failed.
                        if (status == ErrorCode.SUCCESS) {
                            msg = result.toString();
                            MelleRelLog.d(sLogTag, "loginVerify: 登录验证成功");
                        }
                        if (callback != null) {
                            MelleRelLog.d(sLogTag, "loginVerify: 开始调用httpcallback");
                            callback.callBack(status, msg);
                        }

                        MelleRelLog.d(sLogTag, "loginVerify: 关闭progressBar");
                        ProgressBarUtil.hideProgressBar(MelleRelManager.getInstance().getActivity());

                    }
                });

    }

}
