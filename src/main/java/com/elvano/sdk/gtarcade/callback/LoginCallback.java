package com.elvano.sdk.gtarcade.callback;

import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

/**
 * 此类描述的是：登录返回状态
 */
public interface LoginCallback {

    /**
     * 成功
     *
     * @参数 @param info
     */
    public void onSuccess(AuthInfo info);

    /**
     * 成功
     *
     * @参数 @param user
     */
    public void onSuccess(OAuthUser user);

    /**
     * 切换账号
     *
     * @参数 @param info
     */
    public void onSwitchSuccess(AuthInfo info);

    /**
     * 失败
     *
     * @参数 @param errorCode
     * @参数 @param errorInfo
     */
    public void onFailed(int errorCode, String errorInfo);

}
