/*
 * Fetches the products for a scheme id by posting a signed request to the other-URL hosts, each
 * rewritten to the products-by-scheme endpoint, and hands the raw JSON reply to the caller.
 */
package com.elvano.su.platform.utils;

import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.android.framework.CryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestUtils {

    public static void getProductId(String schemeId, final IProductCallback callback) {
        MelleRelLog.d("RequestUtils", "getProductId-" + schemeId);
        String[] hosts = MelleRelUrlManager.getInstance().getOtherUrls();
        for (int i = 0; i < hosts.length; i++) {
            hosts[i] = hosts[i].replace("Other", "Api/getProductsByScheme");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("scheme_id", schemeId);
        // The sign is the MD5 of schemeId followed by a fixed suffix.
        map.put("sign", CryptUtils.getMD5(schemeId + "SIGN_SALT_PLACEHOLDER"));
        new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, hosts, map, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject obj) {
                // The reply is forwarded without any check of its status or content.
                callback.onFinish(obj);
            }
        });
    }

    public interface IProductCallback {
        void onFinish(JSONObject object);
    }

}
