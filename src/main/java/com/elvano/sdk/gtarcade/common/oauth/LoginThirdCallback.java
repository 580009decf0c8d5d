package com.elvano.sdk.gtarcade.common.oauth;

/**
 * 此类描述的是：第三方登录结果。onFilure gets "-999" when the user cancelled.
 */
public interface LoginThirdCallback {

    public void onSuccess(OAuthUser user);

    public void onFilure(String msg);
}
