/*
 * HttpUtils subclass whose sends log the URL with its parameters and never pass null parameters
 * on.
 */
package com.elvano.sdk.gtarcade.common.util;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

public class GtarcadeHttp extends HttpUtils {

    public GtarcadeHttp() {
        // Default timeout of 20 000 ms.
        super(20 * 1000);
        
    }

    public GtarcadeHttp(int timeout) {
        super(timeout);
        
    }

    @Override
    public <T> HttpHandler<T> send(
            HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack) {
        LogUtils.e(url + params);
        GtaLog.d(url + params);
        if (params == null) {
            params = new RequestParams();
        }
        // Every send sets the timeout to 60 000 ms before sending, so each request runs with that
        // value whatever the constructor received.
        configTimeout(60 * 1000);
        return super.send(method, url, params, callBack);
    }
}
