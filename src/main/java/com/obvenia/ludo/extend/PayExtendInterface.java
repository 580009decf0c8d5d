/*
 * Payment bridge that passes product queries, purchases and consumption to MelleRel.invoke on the
 * "platform" module. Each call is posted to the UI thread of the activity stored by init, and each
 * is skipped when that activity is finishing.
 */
package com.obvenia.ludo.extend;

import android.app.Activity;

import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class PayExtendInterface {

    private static final String TAG = PayExtendInterface.class.getSimpleName();

    private static AppActivity mActivity;

    public static void init(AppActivity act) {
        mActivity = act;
    }

    /**
     * The products string is passed through unchanged. Unlike pay and consume, this call also
     * checks for a null activity, so it does nothing when init never ran.
     */
    public static void getProductsInfo(String products) {
        final Map<String, String> params = new HashMap<>();
        params.put("products", products);
        Activity activity = mActivity;
        if(activity != null && !activity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    MelleRel.invoke("platform", "getProductsInfo", params);
                }
            });
        }
    }

    /**
     * getPayParams parses payInfo before the finishing check, so malformed input fails even when
     * the activity is finishing.
     */
    public static void pay(String payInfo) {
        final Map<String, String> params = getPayParams(payInfo);
        if(mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelleRel.invoke("platform", "pay", params);
            }
        });
    }

    public static void consume() {
        final Map<String, String> params = new HashMap<>();
        params.put("orders", "order1|order2|...|ordern");

        if(mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelleRel.invoke("platform", "consume", params);
            }
        });
    }

    /**
     * Copies seven fields under the same key names, and each absent field becomes null through
     * fastjson's getString. For example, {"price":"0.99","productId":"p1"} gives price=0.99,
     * productId=p1, and null for the other five keys.
     */
    private static Map<String, String> getPayParams(String payInfo) {
        JSONObject jb = JsonUtils.parseObject(payInfo);
        Map<String, String> params = new HashMap<>();
        params.put("price", jb.getString("price"));
        params.put("productId", jb.getString("productId"));
        params.put("productName", jb.getString("productName"));
        params.put("productDesc", jb.getString("productDesc"));
        params.put("pointRate", jb.getString("pointRate"));
        params.put("pointName", jb.getString("pointName"));
        params.put("orderTitle", jb.getString("orderTitle"));

        return params;
    }

}
