// Stand-in for Google Sign-In's GoogleSignInApi (play-services-auth): builds the sign-in intent,
// which the host answers; reads the account from the result intent (none there: cancelled), and
// signs out or revokes the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    /** Action of the sign-in intent the host is asked to answer. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** Status codes as the sign-in service gives them. */
    public static final int SUCCESS = 0, SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = GoogleSignInAccount.fromIntent(data);
        if (account == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        GoogleSignIn.lastSignedIn = account;
        return new GoogleSignInResult(account, new Status(SUCCESS, "signed in"));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        GoogleSignIn.lastSignedIn = null;
        return new PendingResult<>(new Status(SUCCESS, "signed out"));
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        GoogleSignIn.lastSignedIn = null;
        return new PendingResult<>(new Status(SUCCESS, "access revoked"));
    }
}
