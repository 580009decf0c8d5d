package com.elvano.sdk.gtarcade.common.oauth;

/**
 * 此类描述的是：第三方登录用户。type is the account type (2 Facebook, 3 Twitter, 4 Google); token is a JSON
 * text {"token": ...}; each sign-in names itself to the server by getOAuthTypeName (facebook, googlenew,
 * twitter).
 */
public abstract class OAuthUser {

    private String showName;

    private String userId;

    private int type;

    private String token;

    private boolean google;

    public abstract String getOAuthTypeName();

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isGoogle() {
        return google;
    }

    public void setGoogle(boolean google) {
        this.google = google;
    }
}
