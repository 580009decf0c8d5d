/*
 * A lazily built singleton whose getActivity asks PlatformModule for the current activity on each
 * call rather than keeping a reference.
 */
package com.mellerel.framework;

import android.app.Activity;

import com.mellerel.bcore.platform.PlatformModule;

/**
 * The framework's view of the running game.
 */
public class MelleRelManager {

    private MelleRelManager() {
    }

    public static MelleRelManager getInstance() {
        return MelleRelManagerHolder.INSTANCE;
    }

    public Activity getActivity() {
        return PlatformModule.getInstance().getActivity();
    }

    private static class MelleRelManagerHolder {

        private static final MelleRelManager INSTANCE = new MelleRelManager();
    }
}
