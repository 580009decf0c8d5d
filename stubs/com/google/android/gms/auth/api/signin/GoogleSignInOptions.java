// Stand-in for Google Sign-In's GoogleSignInOptions (play-services-auth): what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestScope("openid").build();
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new Builder().requestScope("https://www.googleapis.com/auth/games_lite").build();

    private final List<Scope> scopes;
    private final String idTokenClientId;

    private GoogleSignInOptions(List<Scope> scopes, String idTokenClientId) {
        this.scopes = scopes;
        this.idTokenClientId = idTokenClientId;
    }

    public Scope[] getScopeArray() {
        return scopes.toArray(new Scope[0]);
    }

    public static final class Builder {
        private final List<Scope> scopes = new ArrayList<>();
        private String idTokenClientId;

        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            idTokenClientId = options.idTokenClientId;
        }

        /**
         * The real Builder has a public requestScopes(Scope, Scope...) for asking for any scope;
         * in this stub requestScope is private, so callers can only add scopes through
         * requestProfile and requestEmail.
         */
        private Builder requestScope(String uri) {
            scopes.add(new Scope(uri));
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestProfile() {
            return requestScope("profile");
        }

        public Builder requestEmail() {
            return requestScope("email");
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<>(scopes), idTokenClientId);
        }
    }
}
