/*
 * Runs Google sign-in for the host activity and hands the outcome to a LoginThirdCallback. login()
 * checks the app's OAuth client ID, builds the sign-in options and API client once, and launches
 * Google's sign-in screen. The host must forward its onActivityResult here, where the returned
 * account becomes a GoogleUser or a failure message. logout() signs out right away or after
 * connecting the reused client.
 */
package com.elvano.sdk.gtarcade.common.oauth.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlusManager implements GoogleApiClient.OnConnectionFailedListener {

    private Activity mActivity;
    private LoginThirdCallback mCallback;
    private static final int RC_SIGN_IN = 9002;
    /**
     * Shared instance, so the client built in login() is the one logout() later signs out of.
     */
    private static GooglePlusManager sGooglePlusManager;
    /**
     * Built on the first login and reused by later calls and by logout().
     */
    GoogleSignInOptions gso;
    GoogleApiClient mGoogleClient;

    /**
     * Synchronized, so two threads calling this at once cannot create two instances.
     */
    public static final synchronized GooglePlusManager getInstance() {
        if (sGooglePlusManager == null) {
            sGooglePlusManager = new GooglePlusManager();
        }
        return sGooglePlusManager;
    }

    public void login(Activity activity, LoginThirdCallback callback) {
        this.mCallback = callback;
        this.mActivity = activity;
        // The client ID is looked up by resource name in the host activity's package.
        int strId = mActivity.getResources().getIdentifier("server_client_id", "string",
                mActivity.getPackageName());
        String clienId = mActivity.getResources().getString(strId);
        if (TextUtils.isEmpty(clienId)) {
            mCallback.onFilure(Tools.getString(mActivity, "gta_data_exception"));
            return;
        }
        // The value is trimmed only for this suffix check, so surrounding whitespace still passes.
        if (!clienId.trim().endsWith(".apps.googleusercontent.com")) {
            mCallback.onFilure(Tools.getString(mActivity, "gta_data_exception"));
            return;
        }
        // The activity must be a FragmentActivity, or the cast fails; auto-manage ties the client
        // to that first activity and reports errors to onConnectionFailed.
        if (gso == null || mGoogleClient == null) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(clienId).requestProfile().requestEmail().build();
            mGoogleClient = new GoogleApiClient.Builder(this.mActivity)
                    .enableAutoManage((FragmentActivity)this.mActivity, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleClient);
        // The result comes back to the host activity under RC_SIGN_IN, not to this class directly.
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Turns a sign-in result into a GoogleUser on success or a failure message otherwise; the
     * success path skips the callback if none is set.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        LogUtils.e("google back：" + result.isSuccess() + "|"
                + result.getStatus().getStatusMessage());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            try {
                GoogleUser user = new GoogleUser();
                user.setShowName(acct.getDisplayName());
                user.setUri(acct.getPhotoUrl());
                // The ID token is wrapped as a JSON object with one "token" field before it is
                // stored on the user.
                String tokenJson = new JSONObject().put("token", acct.getIdToken()).toString();
                user.setToken(tokenJson);
                user.setUserId(acct.getId());
                user.setGoogle(true);
                if (mCallback != null) {
                    mCallback.onSuccess(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON failure while building the token is reported as a generic error rather
                // than a login failure.
                mCallback.onFilure(Tools.getString(mActivity, "gta_error"));
            }
        } else {
            mCallback.onFilure(Tools.getString(mActivity, "gta_login_failed"));
        }
    }

    /**
     * Other request codes are ignored, so the host may forward all of its results here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult res) {
        Log.e("GooglePlusManager", "onConnectionFailed");
    }

    /**
     * Does nothing if login() never built a client.
     */
    public void logout() {
        if (mGoogleClient != null) {
            if (mGoogleClient.isConnected()) {
                signOut();
            } else {
                // Sign out once the client has connected
                mGoogleClient.connect();
                // This callback removes itself at the first connection, so a later one does not
                // sign out again.
                mGoogleClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnectionSuspended(int status) {
                        LogUtils.d("Google API Client Connection Suspended");
                    }

                    @Override
                    public void onConnected(Bundle bundle) {
                        // Removed before signing out, so a later reconnect does not sign out
                        // again.
                        mGoogleClient.unregisterConnectionCallbacks(this);
                        if (mGoogleClient.isConnected()) {
                            signOut();
                        }
                    }
                });
            }
        }

    }

    /**
     * Sign-out is asynchronous; its result is only logged and no callback is notified.
     */
    private void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                Log.e("result", "conne=" + mGoogleClient.isConnected());
                LogUtils.e("logout" + status.getStatusCode() + "," + status.getStatusMessage());
            }
        });
    }
}
