package com.obvenia.ludo;

import android.app.Application;
import android.content.Context;

import com.mellerel.openapi.MelleRel;

/**
 * Hands the application hooks to the SDK, whose modules and platform plugins load here.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MelleRel.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MelleRel.appOnCreate(this);
    }
}
