// Stand-in for what AppLovin MAX's full-screen ads (MaxInterstitialAd, MaxRewardedAd) share: an ad loads
// when asked and shows when shown, and each step reaches the listener through the main looper, in the
// order the SDK makes its calls (loaded; displayed, [started, completed, rewarded,] hidden). An ad unit
// named in the system property applovin.nofill (ad unit ids, comma separated) gets no fill; on one named
// in applovin.skip the player closes the ad before its end, so no reward. Each call is logged on one line.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Arrays;

abstract class FullscreenAd {
    private final String adUnitId;
    private final MaxAd ad;
    MaxAdListener listener;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.ad = () -> adUnitId;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        post(() -> {
            if (!AppLovinSdk.isInitialized()) {
                failLoad(-1, "SDK not initialized");
            } else if (named("applovin.nofill")) {
                failLoad(204, "No fill");
            } else {
                ready = true;
                log("onAdLoaded");
                listener.onAdLoaded(ad);
            }
        });
    }

    public void showAd() {
        if (!ready) {
            post(() -> {
                log("onAdDisplayFailed");
                listener.onAdDisplayFailed(ad, error(-1, "Ad not ready"));
            });
            return;
        }
        ready = false;
        final boolean watched = !named("applovin.skip");
        post(() -> {
            log("onAdDisplayed");
            listener.onAdDisplayed(ad);
            if (listener instanceof MaxRewardedAdListener) {
                log("onRewardedVideoStarted");
                ((MaxRewardedAdListener) listener).onRewardedVideoStarted(ad);
            }
            post(() -> {
                if (watched && listener instanceof MaxRewardedAdListener) {
                    log("onRewardedVideoCompleted");
                    ((MaxRewardedAdListener) listener).onRewardedVideoCompleted(ad);
                    log("onUserRewarded");
                    ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {
                    });
                }
                post(() -> {
                    log("onAdHidden");
                    listener.onAdHidden(ad);
                });
            });
        });
    }

    private void failLoad(int code, String message) {
        log("onAdLoadFailed " + code + " " + message);
        listener.onAdLoadFailed(adUnitId, error(code, message));
    }

    private boolean named(String property) {
        return Arrays.asList(System.getProperty(property, "").split(",")).contains(adUnitId);
    }

    private void log(String call) {
        Log.i("AppLovinSdk", adUnitId + " " + call);
    }

    private static void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
