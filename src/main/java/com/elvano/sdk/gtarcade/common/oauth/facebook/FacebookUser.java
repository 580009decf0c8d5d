package com.elvano.sdk.gtarcade.common.oauth.facebook;

import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

/**
 * A user signed in through Facebook; the server knows the channel as "facebook".
 */
public class FacebookUser extends OAuthUser {

    @Override
    public String getOAuthTypeName() {
        return "facebook";
    }
}
