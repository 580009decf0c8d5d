/*
 * Stand-in for the Facebook SDK's LoginManager (facebook-login). A login starts the intent
 * ACTION_LOGIN (extra "permissions": the permissions asked for) for result REQUEST_LOGIN; the host
 * answers it. The user who signs in comes from the result intent: extras "id", "name", optional
 * "email", "friends" ("id:Name,id:Name", the user's friends for Graph requests) and "declined"
 * (comma list of permissions refused). RESULT_OK with an "error" extra is an error; any other
 * answer without a user is a cancel. An answer without "id" while a user is signed in grants the
 * asked permissions to that user. A granted login sets the current AccessToken and Profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_LOGIN = 7001;

    private static LoginManager instance;
    private Collection<String> pendingPermissions;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_LOGIN, resultHandler(callback));
    }

    public void setDefaultAudience(DefaultAudience audience) {
    }

    public void setLoginBehavior(LoginBehavior behavior) {
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        pendingPermissions = permissions;
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("permissions", permissions.toArray(new String[0]));
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    /** Applies the answer to a pending login once, then tells the callback (if any). */
    public CallbackManager.ResultHandler resultHandler(final FacebookCallback<LoginResult> callback) {
        return new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (pendingPermissions == null) {
                    return;
                }
                Collection<String> asked = pendingPermissions;
                pendingPermissions = null;
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("error")) {
                    if (callback != null) {
                        callback.onError(new FacebookException(data.getStringExtra("error")));
                    }
                    return;
                }
                AccessToken old = AccessToken.getCurrentAccessToken();
                String userId = data == null ? null : data.getStringExtra("id");
                if (resultCode != Activity.RESULT_OK || (TextUtils.isEmpty(userId) && old == null)) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                Set<String> granted = new LinkedHashSet<>(asked);
                if (TextUtils.isEmpty(userId)) {
                    userId = old.getUserId();
                    granted.addAll(old.getPermissions());
                } else {
                    String name = data.getStringExtra("name");
                    GraphRequest.signIn(userId, name, data.getStringExtra("email"), data.getStringExtra("friends"));
                }
                String declined = data.getStringExtra("declined");
                if (!TextUtils.isEmpty(declined)) {
                    granted.removeAll(Arrays.asList(declined.split(",")));
                }
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId, granted,
                        new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)));
                AccessToken.setCurrentAccessToken(token);
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
                String name = GraphRequest.userName(userId);
                Profile.setCurrentProfile(new Profile(userId, name.split(" ")[0], name));
            }
        };
    }
}
