// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth): a silent sign-in gives
// the last signed-in account, and fails when there is none.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastSignedIn;
        return account != null ? new Task<>(account, null)
                : new Task<GoogleSignInAccount>(null, new IllegalStateException("sign in required"));
    }
}
