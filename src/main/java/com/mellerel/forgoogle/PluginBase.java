/*
 * Helper for the payment plugin. It offers static wrappers for SharedPreferences strings and
 * localized strings, a fixed capability list, a builder for the order parameter map that
 * PayHandler later posts, and an error logger that writes to the stat log. The instance methods
 * carry no state of their own beyond what they pass to the stat log.
 */
package com.mellerel.forgoogle;

import static com.mellerel.forgoogle.Constants.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {

    private static PluginBase _instance = null;

    /**
     * Created lazily on the first call.
     */
    public static PluginBase getInstance() {
        if (_instance == null)
            _instance = new PluginBase();
        return _instance;
    }

    /**
     * Parses a fixed JSON literal in which each supported function name maps to 1. If parsing
     * fails, an empty object is returned instead.
     */
    public static JSONObject getPayFuncList() {
        JSONObject json = new JSONObject();
        try {
            String payFuncList = "{\"init\":1,\"callOtherFunction\":1,\"onPauseGame\":1,\"openHomePage\":1,\"onResumeGame\":1,\"onActivityResult\":1,\"onDestroy\":1,\"onEnterGame\":1}";
            json = new JSONObject(payFuncList);
            MelleRelLog.e("getPayFuncList", "母包解析payFunclist 成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Mode 0 is `MODE_PRIVATE`. `commit()` writes synchronously and returns whether the write
     * succeeded.
     */
    public static boolean saveSpString(Context context, String spName,String key ,String val) {
        SharedPreferences sp = context.getSharedPreferences(spName, 0);
        Editor editor = sp.edit();
        return editor.putString(key, val).commit();
    }
    /**
     * Returns "" when the key is absent.
     */
    public static String getSpString(Context context, String spName,String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, 0);
        return sp.getString(key,"");
    }

    /**
     * Normalizes both a null result (a key missing from the loaded file) and an empty one to "".
     */
    public static String getString(Context context,String key) {

        String value = LanguageReader.getInstance().getString(context,key);
        if(!TextUtils.isEmpty(value)){
            return value;
        }
        return "";
    }

    /**
     * Builds the flat string map that is posted as an order. The raw success JSON and its
     * signature are wrapped into a single Base64 `receipt`. `version` is fixed at "1.0" and
     * `is_sandbox` at "0". If anything throws, the error is logged and the map is returned with
     * whatever entries were added before the failure.
     */
    public Map<String, String> setParam(String onSuccessJson, String sign, String user_id,
                                        String server_id, String channel_id, String amount,
                                        String device_id, String game_role_id, String product_name,
                                        String order_id, String isLose, String osdk_conf_id,
                                        String payment_sdk_id, String product_id,
                                        String transaction_id,String custom_data,boolean autoRenewing,boolean IsSubscription) {

        Map<String, String> orderParams = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(DATA, onSuccessJson);
            jsonObject.put(SIGN, sign);
            // The receipt is Base64 of {"data": onSuccessJson, "sign": sign}, not the raw purchase
            // JSON.
            String receipt = StringUtil.toBase64fromString(jsonObject.toString());
            MelleRelLog.d(TAG, "receipt "+" to loginParam ");
            orderParams.put(IS_LOSE, isLose);//是否是补单
            orderParams.put(ORDER_ID, order_id);
            orderParams.put(USER_ID, user_id);
            orderParams.put(OSDK_CONF_ID, osdk_conf_id);
            orderParams.put(PAYMENT_SDK_ID, payment_sdk_id);
            orderParams.put(SERVER_ID, server_id);
            orderParams.put(CHANNEL_ID, channel_id);
            orderParams.put(AMOUNT, amount);
            orderParams.put(DEVICE_ID, device_id);
            orderParams.put(VERSION, "1.0");
            orderParams.put(PRODUCT_ID, product_id);
            orderParams.put(PRODUCT_NAME, product_name);
            orderParams.put(GAME_ROLE_ID, game_role_id);
            orderParams.put(TRANSACTION_ID, transaction_id);
            orderParams.put(IS_SANDBOX, "0");
            orderParams.put(CUSTOM_DATA, custom_data);
            orderParams.put(RECEIPT, receipt);
            // `autoRenewing` is only present for subscriptions, with "1" for auto-renewing and "2"
            // otherwise. Its presence alone sends the order down PayHandler's acknowledge path.
            if (IsSubscription){
                orderParams.put(AUTORENEWING, autoRenewing?"1":"2"); // 订阅商品标识
            }
        } catch (Exception e) {
            setlog("error",StringUtil.getStackMsg(e)+","+ -10202);
        }
        return orderParams;
    }

    /**
     * Records an ERROR stat entry under "GoogleErrorPayLog". The callers in these files append a
     * numeric code such as -10202 or -10205 to the message.
     */
    public void setlog(String level,String msg){
        MelleRelStatLog.log(MelleRelStatLog.StatType.ERROR,"GoogleErrorPayLog",level,msg);
    }
}
