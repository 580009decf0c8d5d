/*
 * Sends form requests through one shared BCoreHttp instance and turns each text answer into a JSON
 * object. The asynchronous send passes the address list to BCoreHttp, parses the result in the
 * listener and hands the callback an empty object in place of null. The synchronous sendSync
 * overloads return null instead. The array form of sendSync tries each address in order until one
 * answers with parsable JSON.
 */
package com.mellerel.framework;

import android.text.TextUtils;

import com.elvano.bcore.base.BCoreHttp;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form requests answering JSON, over BCoreHttp.
 */
public class MelleRelHttpApi {

    public enum MelleRelHttpMethod {
        POST
    }

    private final BCoreHttp mHttp = new BCoreHttp();

    public void send(MelleRelHttpMethod method, String url, Map<String, String> data,
                     IHttpRequestJsonCallBack callBack) {
        // One address becomes a one-element list, so both paths share the same retry handling.
        send(method, new String[]{url}, data, callBack);
    }

    /**
     * Tries the addresses in turn on another thread; the callback always gets an object.
     */
    public void send(MelleRelHttpMethod method, String[] urls, Map<String, String> data,
                     final IHttpRequestJsonCallBack callBack) {
        // The framework method maps to BCoreHttp's by name, so each constant here needs one of the
        // same name there, or valueOf throws IllegalArgumentException.
        mHttp.send(BCoreHttp.BCoreHttpMethod.valueOf(method.name()), urls, data,
                new BCoreHttp.BCoreHttpListener() {
                    @Override
                    public void onResult(String result) {
                        JSONObject json = parse(result);
                        if (callBack != null) {
                            callBack.callBack(json == null ? new JSONObject() : json);
                        }
                    }
                });
    }

    /**
     * The answer, or null when the request fails or the answer is not JSON.
     */
    public JSONObject sendSync(MelleRelHttpMethod method, String url, Map<String, String> data) {
        return parse(mHttp.sendSync(BCoreHttp.BCoreHttpMethod.valueOf(method.name()), url, data));
    }

    public JSONObject sendSync(MelleRelHttpMethod method, String[] urls, Map<String, String> data) {
        // A null list gives null without a request; an empty list falls through the loop to null
        // as well.
        if (urls == null) {
            return null;
        }
        for (String url : urls) {
            JSONObject json = sendSync(method, url, data);
            // An address that fails or answers non-JSON moves on to the next; with two urls where
            // the first answers "", the second's object is returned.
            if (json != null) {
                return json;
            }
        }
        return null;
    }

    private static JSONObject parse(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            return new JSONObject(result);
        } catch (JSONException e) {
            return null;
        }
    }
}
