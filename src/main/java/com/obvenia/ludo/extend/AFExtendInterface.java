/*
 * Forwards purchase and custom analytics events to the AppsFlyer SDK, using the application
 * context of the activity that init stores in a static field. init must run before the other
 * methods. revenu sends a fixed "af_purchase" event with four fields. trackEvent turns a JSON
 * object string into a flat map first and sends nothing while no activity is stored.
 */
package com.obvenia.ludo.extend;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class AFExtendInterface {
    private static final String TAG = AdsExtendInterface.class.getSimpleName();
    private static AppActivity mActivity = null;


    public static void init(AppActivity pmActivity) {
        mActivity = pmActivity;
    }


    public static void revenu(float revenue, String af_content_type, String af_content_id, String af_currency) {
        Log.e(TAG, "revenu: " + revenue);

        // The four arguments go under AppsFlyer's predefined purchase keys, with the revenue kept
        // as a float.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_content_type", af_content_type);
        eventValue.put("af_content_id", af_content_id);
        eventValue.put("af_currency", af_currency);
        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "af_purchase", eventValue);

    }


    public static void testCrash() {
        Log.e(TAG,"-------------------testCrash----------------");
    }

    public static void trackEvent(String eventName, String jsonData){
        Log.e(TAG, eventName);
        // The payload must be a JSON object string, because only its top-level entries become
        // event parameters.
        JSONObject jsonParseData = JsonUtils.parseObject(jsonData);
        Map<String,Object> dataMap = new HashMap<String,Object>();
        Iterator it = jsonParseData.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

            // Keys are cast to String since JSON object keys are strings; values are copied as the
            // parser produced them.
            dataMap.put((String)entry.getKey(), entry.getValue());


        }
        // Events tracked before init are parsed but then dropped.
        if (mActivity != null) {
            AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), eventName, dataMap);
        }
    }
}
