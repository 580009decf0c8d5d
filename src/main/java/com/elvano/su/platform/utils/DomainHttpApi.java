/*
 * Wraps the framework HTTP client so each outgoing request URL first passes through getDomain,
 * which, in the China or Test URL mode, swaps one configured host for the other before the
 * superclass sends it. The target host comes from PluginDomain.getDomainType at the first rewrite.
 * The resolved pair is then kept in this instance and reused, so a later PluginDomain.changeDomain
 * does not affect an instance that has already resolved it. The shorter overloads pass null
 * headers to the header-taking ones, which do the rewrite.
 */
package com.elvano.su.platform.utils;

import android.text.TextUtils;

import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.url.China;
import com.mellerel.framework.url.Test;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.android.framework.crypt.Base64;

import java.util.Map;

import org.json.JSONObject;

public class DomainHttpApi extends MelleRelHttpApi {

    private static final String TAG = MelleRelHttpApi.class.getSimpleName();
    /**
     * Target and source hosts are filled from the chosen URL table on the first rewrite and reused
     * for every later request on this instance; while either is empty they are resolved again.
     */
    private String targetDomain = null;
    private String replacedDomain = null;

    private String getDomain(String url) {
        MelleRelLog.d("result", "original url：" + url);
        String domain = null;
        if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_CHINA) {
            if (TextUtils.isEmpty(targetDomain) || TextUtils.isEmpty(replacedDomain)) {
                // DOMAIN_SECOND reverses the pair, making entry 1 the target and entry 0 the host
                // being replaced; any other type keeps entry 0 as the target.
                int type = PluginDomain.getDomainType();
                if (PluginDomain.DOMAIN_SECOND == type) {
                    targetDomain = China.URLS[0][1];
                    replacedDomain = China.URLS[0][0];
                } else {
                    targetDomain = China.URLS[0][0];
                    replacedDomain = China.URLS[0][1];
                }
                // If decoding throws, assigned values stay: both raw if the first decode fails,
                // only replacedDomain raw if the second fails.
                try {
                    targetDomain = new String(Base64.decode(targetDomain));
                    replacedDomain = new String(Base64.decode(replacedDomain));
                } catch (Exception e) {
                    MelleRelLog.d(TAG, "老framework没有做base64加密");
                }
            }
        } else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_TEST) {
            // Same resolution as the China branch, reading the Test URL table instead.
            if (TextUtils.isEmpty(targetDomain) || TextUtils.isEmpty(replacedDomain)) {
                int type = PluginDomain.getDomainType();
                if (PluginDomain.DOMAIN_SECOND == type) {
                    targetDomain = Test.URLS[0][1];
                    replacedDomain = Test.URLS[0][0];
                } else {
                    targetDomain = Test.URLS[0][0];
                    replacedDomain = Test.URLS[0][1];
                }
                try {
                    targetDomain = new String(Base64.decode(targetDomain));
                    replacedDomain = new String(Base64.decode(replacedDomain));
                } catch (Exception e) {
                    MelleRelLog.d(TAG, "老framework没有做base64加密");
                }
            }
        } else {
            // Any other URL mode gets no rewrite and leaves both fields untouched.
            return url;
        }
        // A URL already on the target is kept; otherwise each replacedDomain becomes the target,
        // and a URL with neither passes unchanged.
        if (url.contains(targetDomain)) {
            domain = url;
        } else {
            domain = url.replace(replacedDomain, targetDomain);
        }
        return domain;
    }

    @Override
    public void send(MelleRelHttpMethod method, String url,
                     Map<String, String> data, IHttpRequestJsonCallBack callback) {
        // Null headers route this call through the header-taking overload, where the single
        // rewrite happens.
        send(method, url, data, null, callback);
    }

    @Override
    public JSONObject sendSync(MelleRelHttpMethod method, String url,
                               Map<String, String> data) {
        return sendSync(method, url, data, null);
    }

    @Override
    public void send(MelleRelHttpMethod method, String[] url,
                     Map<String, String> data, IHttpRequestJsonCallBack callback) {
        send(method, url, data, null, callback);
    }

    @Override
    public JSONObject sendSync(MelleRelHttpMethod method, String[] url,
                               Map<String, String> data) {
        return sendSync(method, url, data, null);
    }

    @Override
    public void send(MelleRelHttpMethod method, String url,
                     Map<String, String> data, Map<String, String> headers,
                     IHttpRequestJsonCallBack callback) {
        super.send(method, getDomain(url), data, headers, callback);
    }

    @Override
    public JSONObject sendSync(MelleRelHttpMethod method, String url,
                               Map<String, String> data, Map<String, String> headers) {
        return super.sendSync(method, getDomain(url), data, headers);
    }

    @Override
    public void send(MelleRelHttpMethod method, String[] url,
                     Map<String, String> data, Map<String, String> headers,
                     IHttpRequestJsonCallBack callback) {
        // Only url[0] is rewritten and sent; the remaining entries are not passed on, and an empty
        // array throws ArrayIndexOutOfBoundsException.
        super.send(method, getDomain(url[0]), data, headers, callback);
    }

    @Override
    public JSONObject sendSync(MelleRelHttpMethod method, String[] url,
                               Map<String, String> data, Map<String, String> headers) {
        // Same first-entry-only behaviour as the asynchronous array overload.
        return super.sendSync(method, getDomain(url[0]), data, headers);
    }
}
