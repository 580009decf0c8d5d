/*
 * Server calls and token building for the platform layer. consumeOrder and getOrderList send a
 * blocking POST to the first HTTPS base URL plus a fixed path, carrying the account, server and
 * role held in PlatformData. They return the raw response text, or null when no base URL is
 * configured. generateToken RSA-encrypts login data in blocks and wraps it with the config id,
 * channel and time. loginVerify and getOrderId post asynchronously to URL lists and hand a status
 * code and text to a callback, using their own negative codes when the reply cannot be parsed.
 */
package com.mellerel.bcore.platform.internal;

import android.text.TextUtils;
import android.util.Log;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.RSABase64;
import com.elvano.bcore.utils.RSAUtils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 处理 platform 包内Http请求<br />
 */

public class PlatformHttp {
    /**
     * @desc 订单确认<br />
     * @return Json转化的前台数据
     */
    public static String consumeOrder(String gameid,
                                      String confid,
                                      String orderid){
        BCoreLog.d("consumeOrder");
        // Only the first base URL is used; a null or empty list returns null without sending
        // anything.
        String[] consumeOrderURL = BCoreUrls.getInstance().getHttpsUrls();
        if (consumeOrderURL == null || consumeOrderURL.length <= 0) {
            return null;
        }
        StringBuffer url = new StringBuffer();
        url.append(consumeOrderURL[0]);
        url.append("/Api/Enquiry/finishOrder_C");
        // sdkId comes from PlatformHandler's login SDK id and the rest from the live GameParams,
        // so the order is tied to the account, server and role current at call time.
        Map<String,String> params = new HashMap<String,String>();
        GameParams gp = PlatformData.getInstance().getGameData();
        params.put("gameId",gameid);
        params.put("sdkId", PlatformHandler.getInstance().getLoginSdkId());
        params.put("configId",confid);
        params.put("userId",gp.getAccountId());
        params.put("serverId",gp.getServerId());
        params.put("roleId",gp.getRoleId());
        params.put("orderId",orderid);
        // Time is whole seconds as a string: 12345678 ms gives "12345".
        params.put("time", "" + System.currentTimeMillis() / 1000);
        BCoreHttp http = new BCoreHttp();
        // sendSync waits for the reply, so the response text itself is returned to the caller.
        return http.sendSync(BCoreHttp.BCoreHttpMethod.POST,url.toString(),params);
    }
    /**
     * @desc 订单列表获取<br />
     * @return Json转化的前台数据
     */
    public static String getOrderList(String gameid,
                               String confid){
        BCoreLog.d("getOrderList");
        String[] orderURL = BCoreUrls.getInstance().getHttpsUrls();
        if (orderURL == null || orderURL.length <= 0) {
            return null;
        }
        StringBuffer url = new StringBuffer();
        url.append(orderURL[0]);
        // Same parameters as consumeOrder apart from orderId, so the list is scoped to the current
        // account, server and role in PlatformData.
        url.append("/Api/Enquiry/getOrderList_C");
        Map<String,String> params = new HashMap<String,String>();
        GameParams gp = PlatformData.getInstance().getGameData();
        params.put("gameId",gameid);
        params.put("sdkId", PlatformHandler.getInstance().getLoginSdkId());
        params.put("configId",confid);
        params.put("userId",gp.getAccountId());
        params.put("serverId",gp.getServerId());
        params.put("roleId",gp.getRoleId());
        params.put("time", "" + System.currentTimeMillis() / 1000);
        BCoreHttp http = new BCoreHttp();
        return http.sendSync(BCoreHttp.BCoreHttpMethod.POST,url.toString(),params);
    }
    /**
     * @desc 返回Token<br />
     * @param data 登录数据 <br />
     * @return token<br />
     */
    public static String generateToken(final String data) {
        BCoreLog.d("generateToken");
        // The key comes from PlatformConst.PUBLIC_KEY; each encrypted block is appended raw, and
        // the whole buffer is Base64-encoded once at the end.
        PublicKey pubKey = RSAUtils.getPublicKeyFromBase64String(PlatformConst.PUBLIC_KEY);
        byte[] buffer;
        String encryptedKey;
        try {
             // Input is encrypted in blocks of at most 245 bytes, and each cipher block is
             // appended to the output. 300 bytes of data give offset 0 with length 245, then offset
             // 245 with length 55, so two cipher blocks.
             int maxEncryptBlock = 245;
             int inputLen = data.getBytes().length;
             int offSet = 0;
             byte[] cache;
             int i = 0;

             // 对数据分段加密
             ByteArrayOutputStream out = new ByteArrayOutputStream();
             // The loop runs while bytes remain; empty data gives zero blocks and an empty
             // encrypted part.
             while (inputLen - offSet > 0) {
                 if (inputLen - offSet > maxEncryptBlock) {
                     // The full UTF-8 array is passed every time, with offSet and length choosing
                     // the slice to encrypt.
                     cache = RSAUtils
                             .encryptRSAEx(data.getBytes("UTF-8"), offSet,
                                     maxEncryptBlock, pubKey);
                 } else {
                     cache = RSAUtils.encryptRSAEx(data.getBytes("UTF-8"),
                             offSet, inputLen - offSet, pubKey);
                 }
                 out.write(cache, 0, cache.length);
                 i++;
                 offSet = i * maxEncryptBlock;
             }
             buffer = out.toByteArray();
             out.close();
             encryptedKey = RSABase64.encode(buffer);
            BCoreLog.d("encryptedKey generated");
        } catch (Exception e) {
            // Any failure, including null data, returns "" rather than null.
            BCoreLog.w(Log.getStackTraceString(e));
            return "";
        }
        // Before the Base64 step, the token is the encrypted data, osdk_conf_id, channel id and time
        // in seconds, joined by '&'.
        String token = encryptedKey + '&'
                + ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "") + '&'
                + AppUtils.getChannelId(PlatformModule.getInstance().getActivity()) + '&'
                + System.currentTimeMillis() / 1000;
        // The joined string is Base64-encoded again as a whole, so the encrypted part ends up
        // encoded twice.
        token = EncryptUtils.toBase64fromString(token);
        BCoreLog.d("token generated");
        return token;
    }
    /**
     *@desc 登录验证方法回调<br />
     *@param uid UID 参数<br />
     *@param token token 参数 <br />
     *@param callback Http回调<br />
     * 返回Json中 "status" 为 1 表示登入成功，否则 "msg" 为失败信息<br />
     */
    public static void loginVerify(String uid,String token,IVerifyCallback callback){
        BCoreLog.d("loginVerify");
        // A LoginVerify stats event with uid, token and the current stats map is reported before
        // the request is built.
        StatsInternal.getInstance().report(
                "LoginVerify",
                "调用登录验证接口",
               uid + ", " + token,
                PlatformData.getInstance().getStatsData()
        );
        BCoreLog.d("loginVerify: 打开progressBar");

        BCoreLog.d("loginVerify: 开始拼接http参数");
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", uid);
        params.put("token", token);
        // Device data goes along Base64-encoded in the data field.
        params.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));
        BCoreLog.d("loginParam=" + params.keySet().toString());
        // The outcome reaches the caller only through the callback; this method itself returns
        // nothing.
        String[] callbackUrls = BCoreUrls.getInstance().getLoginVerifyUrls();
        BCoreLog.d("loginVerify: 拼接完毕，开始http请求");
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, callbackUrls, params, new BCoreHttp
                .BCoreHttpListener() {
            @Override
            public void onResult(String result) {
                BCoreLog.d("loginVerify: http回调");
                String msg;
                int status;
                // Any failure while reading the reply, such as text that is not JSON or lacks
                // status or msg, sets status -123 and puts the stack trace in msg.
                try {
                    JSONObject json = new JSONObject(result);
                    BCoreLog.d("loginVerify: 开始解析static msg");
                    status = json.getInt("status");
                    msg = json.getString("msg");
                } catch (Exception e) {
                    msg = Log.getStackTraceString(e);
                    BCoreLog.d("loginVerify: 登录验证失败");
                    status = -123;
                }
                // On success the callback gets the whole raw JSON; otherwise it gets only msg, so
                // {"status":0,"msg":"bad token"} yields (0, "bad token").
                if (status == 1)
                    BCoreLog.d("loginVerify: 登录验证成功");
                else
                    result = msg;

                // A null callback is allowed; the reply is then dropped.
                if (callback != null) {
                    BCoreLog.d("loginVerify: 开始调用httpcallback");
                    callback.onFinish(status, result);
                }
                BCoreLog.d("loginVerify: 关闭progressBar");
            }
        });
    }
    /**
     * @param amount 金额 <br />
     * @param userId 用戶Id <br />
     * @param sdkId  sdkId <br />
     * @param serverId 服务器Id <br />
     * @param channelId 渠道Id <br />
     * @param deviceId 设备Id <br />
     * @param productId 产品Id <br />
     * @param productName 产品名称 <br />
     * @param gameRoleId 角色Id <br />
     * @param time 时间 <br />
     * @param customInfo 额外数据 <br />
     * @param callback 回调 <br />
     */
    public static void getOrderId(float amount, String userId,String sdkId,String serverId,
                            int channelId, String deviceId, String productId,String productName,
                            String gameRoleId,String time,String customInfo,IOrderCallback callback){
       // Short form: language, region and currency are passed as null, so those keys go into the
       // parameter map with null values.
       getOrderId(amount,  userId, sdkId,serverId,channelId,deviceId,productId,productName,gameRoleId,time,customInfo,null,null,null,callback);
    }
    public static void getOrderId(float amount, String userId,String sdkId,String serverId,
                                  int channelId, String deviceId, String productId,String productName,
                                  String gameRoleId,String time,String customInfo,
                                  String language,String region,String currency,IOrderCallback callback){
        BCoreLog.d("getOrderId");

        BCoreLog.d("getOrderId: 开始拼接http参数");
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        // osdk_conf_id comes from config and defaults to "" when unset.
        params.put("osdk_conf_id",
                ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        params.put("payment_sdk_id", sdkId);
        params.put("server_id", serverId);
        params.put("language", language);
        params.put("region", region);
        params.put("currency", currency);
        String channel;
        // A non-zero channelId is sent as is, so 5 gives "5"; 0 falls back to the app's channel id
        // read through PlatformModule's activity.
        if (channelId != 0)
            channel = String.valueOf(channelId);
        else{
            channel = AppUtils.getChannelId(PlatformModule.getInstance().getActivity());
        }
        params.put("channel_id", channel);
        // The float is turned to text with String.valueOf, so 6 becomes "6.0".
        params.put("amount", String.valueOf(amount));
        params.put("device_id", deviceId);
        params.put("version", "1.0");
        params.put("product_id", productId);
        params.put("product_name", productName);
        params.put("game_role_id", gameRoleId);
        params.put("time", time);
        params.put("custom_data", customInfo);
        // Device data is attached Base64-encoded, as in loginVerify.
        params.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));
        // scheme_id is added only when the config holds a non-empty value.
        if(!ConfigHandler.getInstance().getConfigInfo("scheme_id","").equals("")){
            params.put("scheme_id",ConfigHandler.getInstance().getConfigInfo("scheme_id",""));
        }
        BCoreLog.d("payParam=" + params.toString());

        String[] callbackUrls = BCoreUrls.getInstance().getOrderIDUrls();
        BCoreLog.d("getOrderId: 拼接http参数结束，开始http请求");
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, callbackUrls, params, new BCoreHttp
                .BCoreHttpListener() {
            @Override
            public void onResult(String result) {
                String msg = "";
                BCoreLog.d("getOrderId: http回调");
                int status;
                // orderid defaults to "", so failed replies still pass a non-null id to the
                // callback.
                String orderid = "";
                try {
                    JSONObject json = new JSONObject(result);
                    BCoreLog.d("getOrderId: 开始解析static msg orderid");
                    // Status 1 means success and orderId is read; any other status reads msg
                    // instead; a JSONException, from bad JSON or a missing key, gives status -140
                    // with its message.
                    status = json.getInt("status");
                    if (status == 1) {
                        orderid = json.getString("orderId");
                    } else {
                        BCoreLog.d("getOrderId: 获取订单号失败");
                        msg = json.getString("msg");
                    }
                } catch (JSONException e) {
                    BCoreLog.d("getOrderId: 解析崩溃获取订单号失败");
                    status = -140;
                    msg = e.getMessage();
                }
                BCoreLog.d("json result :" + result + ",status=" + status + ", msg="
                        + msg);

                if (callback != null) {
                    BCoreLog.d("getOrderId: http回调");
                    // The callback gets the raw reply unless it is empty, in which case msg is
                    // passed; orderid stays "" unless status was 1.
                    callback.onFinish(status, TextUtils.isEmpty(result) ? msg : result, orderid);
                }
            }
        });
    }
}
