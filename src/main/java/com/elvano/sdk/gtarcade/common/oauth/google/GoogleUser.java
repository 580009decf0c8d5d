package com.elvano.sdk.gtarcade.common.oauth.google;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

/**
 * A user signed in through Google (account type 4); the server knows the channel as "googlenew".
 * The photo is kept as the JSON text {"uriString":"..."} that the game reads back.
 */
public class GoogleUser extends OAuthUser {

    private String uri;

    public GoogleUser() {
        setType(4);
    }

    @Override
    public String getOAuthTypeName() {
        return "googlenew";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        JSONObject json = new JSONObject();
        json.put("uriString", uri == null ? "" : uri.toString());
        this.uri = json.toJSONString();
    }
}
