/*
 * On create, the activity stores itself in a static field for getActivityInstance and sets up each
 * extension interface and the AppLovin SDK with itself. It then registers a receiver for screen on
 * and off broadcasts. Last, it starts the SDK through MelleRel.init, with a GameResultHandler that
 * receives the module results. Each lifecycle override calls super first, then the matching
 * MelleRel method. onDestroy also unregisters the receiver, and onActivityResult also feeds the
 * Facebook and login interfaces. GetIntentParam and ClearIntentBuffer let the game read invite
 * values from the launch intent once, and onNewIntent swaps that intent so a later launch's values
 * are read.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mellerel.openapi.MelleRel;
import com.obvenia.ludo.GameResultHandler;
import com.obvenia.ludo.extend.AdsExtendInterface;
import com.obvenia.ludo.extend.AppLovinAdExtendInterface;
import com.obvenia.ludo.extend.DeviceInfoInterface;
import com.obvenia.ludo.extend.FacebookInterface;
import com.obvenia.ludo.extend.GameExtendInterface;
import com.obvenia.ludo.extend.InitExtendInterface;
import com.obvenia.ludo.extend.LoginExtendInterface;
import com.obvenia.ludo.extend.NotificationManagerExtend;
import com.obvenia.ludo.extend.PayExtendInterface;
import com.obvenia.ludo.extend.PushExtendInterface;
import com.obvenia.ludo.extend.ReviewManagerInterface;
import com.obvenia.ludo.extend.ScreenOnOffReceiver;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hosts the engine, joins the bridge classes and the SDK, and hands every
 * lifecycle call on to MelleRel.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate and not cleared in onDestroy, so it keeps the last created activity even
     * after it is destroyed.
     */
    private static AppActivity sActivity = null;

    /** Set once the game's JavaScript is up; invites wait for it. */
    public static boolean jsEngineLoadSuccess = false;

    public static GoogleApiClient mGoogleClient;
    public static GoogleSignInAccount signedInAccount;
    public GoogleSignInOptions signInOptions;
    public GoogleSignInClient googleSignInClient;

    private ScreenOnOffReceiver screenOnOffReceiver;

    public static AppActivity getActivityInstance() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any init call below, so getActivityInstance already returns this activity
        // while they run.
        sActivity = this;

        InitExtendInterface.init(this);
        LoginExtendInterface.init(this);
        PayExtendInterface.init(this);
        GameExtendInterface.init(this);
        DeviceInfoInterface.init(this);
        AdsExtendInterface.init(this);
        AppLovinSdk.initializeSdk(this);
        new AppLovinAdExtendInterface();
        AppLovinAdExtendInterface.initAdNetwork(this);
        FacebookInterface.init(this);
        FacebookInterface.initEventMap();
        PushExtendInterface.init(this);
        ReviewManagerInterface.init(this);
        NotificationManagerExtend.init(this);

        screenOnOffReceiver = new ScreenOnOffReceiver();
        screenOnOffReceiver.init(this);
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        registerReceiver(screenOnOffReceiver, screenFilter);

        // Runs after the extension interfaces are set up, since GameResultHandler calls them when
        // results arrive; the game passes no parameters.
        MelleRel.init(this, new HashMap<String, String>(), new GameResultHandler(this));
    }

    /**
     * Reads an invite value from the launch intent: the data URI's query first, then the extras.
     * Returns "" when absent.
     */
    public String GetIntentParam(String key) {
        Intent intent = getIntent();
        String value = null;
        Uri data = intent.getData();
        if (data != null) {
            // getQueryParameter gives the decoded value or null; for a URI ending in ?code=ab and
            // key "code" it gives "ab", and the extras are not read.
            value = data.getQueryParameter(key);
        }
        // Extras are read only when the URI lacked the key; a non-string extra such as an int 5
        // becomes "5" through String.valueOf.
        if (value == null && intent.getExtras() != null && intent.getExtras().get(key) != null) {
            value = String.valueOf(intent.getExtras().get(key));
        }
        return value == null ? "" : value;
    }

    /** Drops the launch intent's data and extras, so an invite is read once. */
    public void ClearIntentBuffer() {
        getIntent().setData(null);
        // The cast picks replaceExtras(Bundle); a bare null would be ambiguous with the Intent
        // overload.
        getIntent().replaceExtras((Bundle) null);
    }

    public String getResourceString(String name) {
        // getIdentifier gives 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        MelleRel.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MelleRel.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MelleRel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MelleRel.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MelleRel.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate.
        unregisterReceiver(screenOnOffReceiver);
        MelleRel.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so GetIntentParam reads the latest
        // launch's values rather than the first's.
        setIntent(intent);
        MelleRel.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the SDK modules first, then the Facebook and login interfaces,
        // whatever the request code.
        MelleRel.onActivityResult(requestCode, resultCode, data);
        FacebookInterface.onActivityResult(requestCode, resultCode, data);
        LoginExtendInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MelleRel.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MelleRel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MelleRel.onSaveInstanceState(outState);
    }
}
