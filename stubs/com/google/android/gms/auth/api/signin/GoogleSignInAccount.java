// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth): the signed-in Google
// account, read from the extras of the result intent the host hands back after the sign-in screen
// (id, displayName, email, photoUrl). The ID token is issued here unless the answer names one.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.UUID;

public class GoogleSignInAccount {
    /** Extras of the sign-in result intent that carry the account. */
    public static final String EXTRA_ID = "id", EXTRA_NAME = "displayName", EXTRA_EMAIL = "email",
            EXTRA_PHOTO = "photoUrl", EXTRA_ID_TOKEN = "idToken";

    private final String id, displayName, email, idToken;
    private final Uri photoUrl;

    GoogleSignInAccount(Intent data) {
        id = data.getStringExtra(EXTRA_ID);
        displayName = data.getStringExtra(EXTRA_NAME);
        email = data.getStringExtra(EXTRA_EMAIL);
        String token = data.getStringExtra(EXTRA_ID_TOKEN);
        idToken = TextUtils.isEmpty(token) ? UUID.randomUUID().toString() : token;
        String photo = data.getStringExtra(EXTRA_PHOTO);
        photoUrl = TextUtils.isEmpty(photo) ? null : Uri.parse(photo);
    }

    /** The account the result intent carries, or null when it carries none. */
    static GoogleSignInAccount fromIntent(Intent data) {
        return data == null || TextUtils.isEmpty(data.getStringExtra(EXTRA_ID)) ? null : new GoogleSignInAccount(data);
    }

    public String getId() { return id; }

    public String getDisplayName() { return displayName; }

    public String getEmail() { return email; }

    public String getIdToken() { return idToken; }

    public Uri getPhotoUrl() { return photoUrl; }
}
