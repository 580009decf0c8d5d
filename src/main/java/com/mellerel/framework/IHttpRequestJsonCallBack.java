package com.mellerel.framework;

import org.json.JSONObject;

public interface IHttpRequestJsonCallBack {

    /**
     * The server's JSON answer; an empty object when the request failed.
     */
    void callBack(JSONObject json);
}
