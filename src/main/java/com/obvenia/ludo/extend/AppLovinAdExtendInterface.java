/*
 * Connects the Cocos2d-x JavaScript game layer to AppLovin MAX ads. It handles two interstitial
 * "forced ad" slots (location 0 and location 1) and a set of rewarded ads picked by ad unit id.
 * Static entry points record the request in static fields and post the SDK load or show to the UI
 * thread. SDK callbacks report back by running JavaScript strings on the GL thread through
 * evalString. The rewarded ads all share one set of static flags, chiefly the adCached state (0
 * idle, 1 loading or waiting, 2 loaded), the videoWatched reward flag and the backButtonInterupt
 * cancel flag. An instance must be constructed before initAdNetwork, which must run before any
 * load or show.
 */
package com.obvenia.ludo.extend;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * One instance, kept in self, is the listener for both interstitials. Rewarded ads get separate
 * anonymous listeners from initSdkListener that write the same static fields.
 */
public class AppLovinAdExtendInterface implements MaxAdListener, AppLovinAdVideoPlaybackListener {
    /**
     * Set in the interstitial onAdLoaded to whichever interstitial matches forcedAdsLocation. The
     * display-failure retry reloads it, and the auto-show path shows it.
     */
    private static MaxInterstitialAd interstitialAd;
    /**
     * The rewarded ad in use, chosen by the show entry points through getRewardedAdInstance;
     * cacheAd loads it and showAdFromJava shows it, so it must be set before either runs.
     */
    private static MaxRewardedAd rewardedAd;
    private static MaxInterstitialAd mInterstitialSpin;
    private static MaxInterstitialAd mInterstitial;
    /**
     * 0 selects mInterstitial and 1 selects mInterstitialSpin. The last value written wins, so
     * every interstitial callback acts on the location of the most recent load request.
     */
    private static int forcedAdsLocation;
    /**
     * Instance field on the listener object, counting interstitial retries from 0 to 6. It is
     * shared by load and display failures, and is reset on a successful load or after giving up.
     */
    private int retryAttempt;
    private static MaxRewardedAd dailyRewardedAd1;
    private static MaxRewardedAd dailyRewardedAd2;
    private static MaxRewardedAd dailyRewardedAd3;
    private static MaxRewardedAd dailyRewardedAd4;
    private static MaxRewardedAd dailyRewardedAd5;
    private static MaxRewardedAd dailyRewardedAd6;

    private static MaxRewardedAd skinRewardedAd;
    private static MaxRewardedAd spinRewardedAd;

    private static MaxRewardedAd insuranceRewardedAd;

    /**
     * True only after an interstitial loads while showAdsTo is 0. Display, dismissal and failures
     * clear it, and showInterstitialAd shows nothing unless it is set.
     */
    private static Boolean interstitialLoaded = false;
    /**
     * Rewarded state machine: 0 none requested, 1 load requested or show pending, 2 loaded. Trace:
     * showAd at 0 calls cacheAd (state 1), onAdLoaded moves it to 2 and calls showAdFromJava,
     * which shows and sets 1, and onAdHidden sets 0.
     */
    private static Integer adCached = 0;
    /**
     * Unit id of the rewarded request in flight; empty means showAdFromJava does nothing. The
     * default close branch sends it to adFinished and then clears it.
     */
    private static String adId = "";
    /**
     * Set true only by onUserRewarded and cleared whenever a show starts. On close it decides
     * between the reward callback and the close-loader callback in JS.
     */
    private static Boolean videoWatched = false;
    /**
     * 1 while a rewarded video is on screen; in this class it is read only for logging.
     */
    private static Integer adStarted = 0;
    /**
     * When true, showAdFromJava does nothing, which also ends its two-second polling. It is set by
     * stopAdBeforeStart and by rewarded load failures, and cleared by each show entry point.
     */
    private static Boolean backButtonInterupt = false;
    /**
     * Set by showPremiumSpinTicketAd; rewarded callbacks compare the callback's unit id to it to
     * pick the spin JS handlers.
     */
    private static String spinAdUnitID = "";

    /**
     * Set by showInsuranceAd; rewarded callbacks match against it to pick the insurance JS
     * handlers.
     */
    private static String insuranceAdUnitID = "";
    private static int showAdsTo=-1;
    private static int spinAdCached = 0;
    /**
     * Set by showAdTrial; it is matched before spinAdUnitID in the close and failure handlers.
     */
    private static String trialAdUnitId = "";
    private static Integer trialAdCached = 0;
    /**
     * Inserted unquoted into the stopTrialLoader(...) JS call, so the value must already be a
     * valid JS expression.
     */
    private static String trialAdData = "";
    /**
     * Set by initAdNetwork, or fetched lazily in cacheAd if still null.
     */
    static private AppActivity mActivity;
    /**
     * Holds the most recently constructed instance; initAdNetwork calls through it, so it is null
     * until the constructor has run.
     */
    static private AppLovinAdExtendInterface self =null;

    public AppLovinAdExtendInterface() {
        self = this;
    }

    /**
     * Only creates the ad objects and wires listeners; nothing is loaded until loadInterstitialAd
     * or a show call.
     */
    public static void  initAdNetwork(AppActivity activity){
        mActivity = activity;
        self.createInterstitialAd();
        self.createRewardedAd();
    }

    /**
     * Decides what the interstitial onAdLoaded does: -1 unset, 0 keep the ad for
     * showInterstitialAd, any other value show it immediately.
     */
    public static void setShowAdsTo(int i){
        showAdsTo = i;
    }

    // Maps an ad unit id to its rewarded ad; unknown ids fall back to the first daily reward ad.
    public static MaxRewardedAd getRewardedAdInstance(String unitID){
        MaxRewardedAd _rewardedAd;
        switch(unitID){
            case "05a45227f2fd1241":
                _rewardedAd = spinRewardedAd;
                break;
            case "4a9bd95ab4d6081c":
                _rewardedAd = dailyRewardedAd1;
                break;
            case "a0ba189adafc6226":
                _rewardedAd = dailyRewardedAd2;
                break;
            case "3b5b58bd2cf43856":
                _rewardedAd = dailyRewardedAd3;
                break;
            case "f7d69d891621d4fd":
                _rewardedAd = dailyRewardedAd4;
                break;
            case "e9af751d9aee1cc7":
                _rewardedAd = dailyRewardedAd5;
                break;
            case "659af5016f005079":
                _rewardedAd = dailyRewardedAd6;
                break;
            case "20cc07a81cda745e":
                _rewardedAd = skinRewardedAd;
                break;
            case "f1ec24f6bed94d5f":
                _rewardedAd = insuranceRewardedAd;
                break;
            default:
                _rewardedAd = dailyRewardedAd1;
                break;
        }
        return  _rewardedAd;
    }

    /**
     * Both interstitials share this listener, so callbacks tell them apart only through
     * forcedAdsLocation, not through the ad passed in.
     */
    void createInterstitialAd() {
        mInterstitialSpin = new MaxInterstitialAd("3885489b23095f46", mActivity);
        mInterstitialSpin.setListener(this);

        mInterstitial = new MaxInterstitialAd("4b7a3c9a2acb9ba1", mActivity);
        mInterstitial.setListener(this);
    }

    /**
     * Any location other than 0 or 1 still overwrites forcedAdsLocation but loads nothing.
     */
    static public void loadInterstitialAd(final int adLocation){
        Log.w("applovin", "inside loadInterstitialAd ");
        // Recorded before the UI-thread post so that callbacks from this load read the right
        // location.
        forcedAdsLocation = adLocation;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.w("applovin", "inside uiThread loadInterstitialAd adLocation = " + adLocation);
                if(adLocation == 0){
                    mInterstitial.loadAd();
                }else if (adLocation == 1){
                    mInterstitialSpin.loadAd();
                }
            }
        });
    }

    /**
     * Captures the location at call time and returns early without showing if the activity is
     * finishing.
     */
    static public void showInterstitialAd(){
        final int  location=forcedAdsLocation;
        if (mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.w("settlementBug", "MopubAd.java showInterstitialAd " + location);
                // Set on the GL thread by the interstitial onAdLoaded, and read here on the UI
                // thread.
                if(interstitialLoaded){
                    Log.w("settlementBug", "mopub showInterstitialAd show interstital loaded if");
                    if(location == 0) {
                        Log.w("settlementBug", "MopubAd.java showInterstitialAd after game forced ad " + location);
                        mInterstitial.showAd();
                    }
                    else if(location==1){
                        Log.w("settlementBug", "MopubAd.java showInterstitialAd after spin forced ad " + location);
                        mInterstitialSpin.showAd();
                    }
                }
            }
        });
    }

    /**
     * Builds a new listener per rewarded ad. All of them share the static flags, so a second
     * rewarded flow started before the first closes overwrites its state.
     */
    static public MaxRewardedAdListener initSdkListener() {

        return new MaxRewardedAdListener() {

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error)
            {
                Log.w("AppLovin", "error onAdDisplayFailed "+error);
                videoWatched = false;
                // Ends the show as a close without reward, so the state goes back to 0 and the
                // loader is closed.
                onAdHidden(ad);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.w("applovin", "onRewardedVideoStarted");
                // The trial branch leaves videoWatched as showAdFromJava set it; other ads clear
                // it again here.
                if(ad.getAdUnitId().equals(trialAdUnitId)){

                    adStarted = 1;
                }else{
                    videoWatched = false;
                    adStarted = 1;

                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.w("AppLovin", "onAdHidden ad  " + ad.getAdUnitId());
                // Routing order is insurance, then trial, then spin, then everything else (daily
                // and skin ads). The first id that matches decides which JS handlers run.
                String adUnitId = ad.getAdUnitId();

                Log.w("applovin", "inside onRewardedVideoClosed adUnitId= " + adUnitId);
                Log.w("applovin", "inside onRewardedVideoClosed login state= "+LoginExtendInterface.getLoginState());
                // When logged out, JS hears only notLoggedIn, and only after a reward. adStarted
                // stays as it is.
                if (LoginExtendInterface.getLoginState()){

                    // The insurance, trial and spin branches reset adCached but leave adStarted
                    // and adId unchanged; only the default branch clears those.
                    if(adUnitId.equals(insuranceAdUnitID)){
                        adCached = 0;
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.w("applovin", "onRewardedVideoClosed insuranceAdUnitID videoWatched "+String.valueOf(videoWatched));
                                if(videoWatched) {
                                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.insuranceAdFinished()");

                                }else{
                                    Log.e("applovin", "onRewardedVideoClosed insuranceAdUnitID inside else for videoWatched check");
                                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.closeInsuranceAdLoader()");
                                }
                            }
                        });
                    }else if(adUnitId.equals(trialAdUnitId)){
                        adCached = 0;
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.w("applovin", "onRewardedVideoClosed trialAdUnitId videoWatched "+String.valueOf(videoWatched));
                                if(videoWatched) {
                                    // With trialAdData "50", for example, the evaluated call is
                                    // stopTrialLoader(50).
                                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.stopTrialLoader(" + trialAdData + ")");

                                }else{
                                    Log.e("applovin", "onRewardedVideoClosed trialAdUnitId inside else for videoWatched check");
                                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.stopTrialLoaderWithoutReward()");
                                }
                            }
                        });
                    }

                    else if(adUnitId.equals(spinAdUnitID)){
                        Log.w("applovin", "VIP SPIN spinAdUnitID inside onRewardedVideoClosed ");
                        adCached = 0;
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.w("applovin", "VIP SPIN spinAdUnitID inside onRewardedVideoClosed "+spinAdUnitID);
                                if(videoWatched) {
                                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.spinAdFinished()");

                                }else{
                                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.closeSpinAdLoader()");
                                }
                            }
                        });
                    }else {
                        // Copies adId before clearing it, because the GL-thread runnable runs
                        // later and would otherwise see the empty string.
                        final String finishedAdId = adId;
                        adId = "";
                        adCached = 0;
                        adStarted = 0;
                        try {
                            mActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.w("applovin", "inside Dailyreward onRewardedVideoClosed videoWatched: "+String.valueOf(videoWatched));
                                    if(videoWatched) {
                                        Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.adFinished('" + finishedAdId + "')");
                                    }else{
                                        Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.closeLoader()");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }else{
                    // Reset so the next show starts a fresh load instead of waiting on a finished
                    // one.
                    adCached = 0;
                    try {
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("applovin", " inside onRewardedVideoClosed not Logged in ");
                                if(videoWatched) {
                                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.notLoggedIn()");
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error)
            {
                Log.w("AppLovin", "Failed to load Rewarded ad ErrorMessage "+error.getMessage()+" errorID "+error.getCode());

                // Failures reach JS only when adCached is 1, meaning a show is waiting on this
                // load. Setting backButtonInterupt then stops the two-second polling in
                // showAdFromJava.
                if(adUnitId.equals(insuranceAdUnitID)){
                    if(adCached == 1){
                        Log.w("AppLovin", "insuranceAdUnitID load failure");
                        adCached = 0;
                        backButtonInterupt = Boolean.TRUE;
                        try {
                            mActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {

                                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.insuranceAdNotFound()");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }else if(adUnitId.equals(trialAdUnitId)){
                    if (adCached == 1) {
                        Log.w("AppLovin", "trialAdUnitId load failure");
                        adCached = 0;
                        backButtonInterupt = Boolean.TRUE;
                        try {
                            mActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {

                                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.trialAdNotFound()");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }else if(adUnitId.equals(spinAdUnitID)){
                    // Logs spinAdCached, but the decision below uses the shared adCached.
                    Log.w("not found", "adCached" + String.valueOf(spinAdCached));
                    if (adCached == 1) {
                        adCached = 0;
                        Log.w("AppLovin", "onRewardedVideoLoadFailure "+error.getMessage()+" errorID "+error.getCode());
                        videoWatched = false;
                        backButtonInterupt = Boolean.TRUE;
                        try {
                            mActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.adNotFound()");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.w("not found", "adCached" + String.valueOf(adCached));
                    if (adCached == 1) {
                        adCached = 0;
                        Log.w("AppLovin", "onRewardedVideoLoadFailure " + error.getMessage() + " errorID " + error.getCode());
                        videoWatched = false;
                        backButtonInterupt = Boolean.TRUE;
                        try {
                            mActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.adNotFound()");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onAdLoaded(MaxAd ad)
            {
                Log.w("applovin", "onRewardedVideoLoadSuccess adUnitID="+ad.getAdUnitId()+" spinAdUnitID= "+spinAdUnitID+"adCached="+String.valueOf(adCached));
                // Acts only on loads that cacheAd requested (state 1). Moving to 2 first lets
                // showAdFromJava take its show branch for the loaded unit id.
                if (adCached == 1) {
                    Log.w("applovin", "trialAdUnitId load success");
                    adCached = 2; 
                    showAdFromJava(ad.getAdUnitId());    
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                Log.w("AppLovin", " onRewardedVideoCompleted ");
                // Marks playback done; videoWatched, not this flag, decides the reward on close.
                adStarted = 0;
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                Log.w("AppLovin", " onUserRewarded ");
                // The only place videoWatched becomes true, so a reward reaches JS only if this
                // fires before onAdHidden.
                videoWatched = true;
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                Log.w("AppLovin", " onRewardedVideoStarted ");
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

        };
    }

    /**
     * Each rewarded ad gets its own listener from initSdkListener, and the unit ids here must
     * match the cases in getRewardedAdInstance.
     */
    void createRewardedAd() {
        dailyRewardedAd1 = MaxRewardedAd.getInstance( "4a9bd95ab4d6081c", mActivity );
        dailyRewardedAd1.setListener(initSdkListener());
        Log.e("AppLovin", "dailyRewardAd1 "+dailyRewardedAd1);

        dailyRewardedAd2 = MaxRewardedAd.getInstance( "a0ba189adafc6226", mActivity );
        dailyRewardedAd2.setListener(initSdkListener());

        dailyRewardedAd3 = MaxRewardedAd.getInstance( "3b5b58bd2cf43856", mActivity );
        dailyRewardedAd3.setListener(initSdkListener());

        dailyRewardedAd4 = MaxRewardedAd.getInstance( "f7d69d891621d4fd", mActivity );
        dailyRewardedAd4.setListener(initSdkListener());

        dailyRewardedAd5 = MaxRewardedAd.getInstance( "e9af751d9aee1cc7", mActivity );
        dailyRewardedAd5.setListener(initSdkListener());


        dailyRewardedAd6 = MaxRewardedAd.getInstance( "659af5016f005079", mActivity );
        dailyRewardedAd6.setListener(initSdkListener());

        /*
        * Spin Ad
        * */

        spinRewardedAd = MaxRewardedAd.getInstance( "05a45227f2fd1241", mActivity );
        spinRewardedAd.setListener(initSdkListener());

        /*
         * Skin Ad
         * */

        skinRewardedAd = MaxRewardedAd.getInstance( "20cc07a81cda745e", mActivity );
        skinRewardedAd.setListener(initSdkListener());

        /*
         * Insurance Ad
         * */

        insuranceRewardedAd = MaxRewardedAd.getInstance( "f1ec24f6bed94d5f", mActivity );
        insuranceRewardedAd.setListener(initSdkListener());

    }

    
    /**
     * Loads only from state 0. A second call while loading does nothing because adCached is
     * already 1 before the UI-thread post runs.
     */
    public static void cacheAd(){
        Log.w("AppLovin", "inside adCached "+adCached);
        if(mActivity == null) {
            mActivity = AppActivity.getActivityInstance();
        }
        if(adCached == 0){
            adCached = 1;
            Log.w("AppLovin", "inside if cacheAd");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.w("AppLovin", "inside uiThread cacheAd");
                    // Loads whichever ad was last stored in rewardedAd, so the show entry points
                    // must set it before this runs.
                    rewardedAd.loadAd();
                }
            });
        }
    }

    /**
     * Clears the cancel flag, selects the rewarded ad for the id, and runs the state machine in
     * showAdFromJava.
     */
    public static void showAd(String adIDparam){
       Log.e("applovin", "inside showAd "+adIDparam);
      backButtonInterupt = Boolean.FALSE;
      rewardedAd = getRewardedAdInstance(adIDparam);
      showAdFromJava(adIDparam);
       
    }
    
    /**
     * Trace from state 0: the first call loads; once loaded, onAdLoaded re-enters here at state 2
     * and the show is posted. While at 1, the call re-checks every two seconds.
     */
    public static void showAdFromJava(String adIDparam){
        adId = adIDparam;
        // Cleared on every call, including each polling tick, so only a reward after the final
        // show counts.
        videoWatched = false;
        Log.w("applovin", "inside showAd adCached "+adCached);
         Log.w("applovin", "inside showAd adId "+adId);
         Log.w("applovin", "inside showAd backButtonInterupt "+backButtonInterupt);
         Log.w("applovin", "inside showAd adStarted "+adStarted);
        if (!"".equals(adId)){
            if(adCached == 0  && !backButtonInterupt) {
            cacheAd();
            }else if(adCached == 1 && !backButtonInterupt) {
                // Still loading: check again in two seconds
                Thread thread = new Thread(){
                    public void run(){
                        try {
                            Thread.sleep(2000);
                            showAdFromJava(adId);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();
            }
            else if(adCached == 2 && !backButtonInterupt ){
            
            
            if (!mActivity.isFinishing()) {
                Log.w("applovin", "inside show ad isFinishing if");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the isReady check, so it becomes 1 even when nothing is
                        // shown.
                        adStarted = 1;
                        if ( rewardedAd.isReady() )
                        {
                            rewardedAd.showAd();
                        }
                    }
                });
            } else {
                Log.w("applovin", "inside show ad isFinishing else");
            }
            // Returns to 1 right after posting the show; onAdHidden brings it to 0. A repeat call
            // in between would start polling rather than loading again.
            adCached = 1;
            }
        }
    }

  /**
   * Sets spinAdUnitID first so the callbacks for this ad route to the spin handlers. showAd then
   * picks the same rewarded ad again.
   */
  public static void showPremiumSpinTicketAd(String spinAdUnitIDParam){
       Log.e("applovin", "inside premiumSpinTicketAd "+spinAdUnitIDParam);
       spinAdUnitID=spinAdUnitIDParam;
       rewardedAd = getRewardedAdInstance(spinAdUnitID);
       showAd(spinAdUnitIDParam);
  }

  /**
   * Same as showAd, but also stores the id so the close and failure handlers use the insurance
   * callbacks.
   */
  public static void showInsuranceAd(String insuranceAdUnitIDParam){
    Log.e("applovin", "inside showInsuranceAd"+insuranceAdUnitIDParam);
    insuranceAdUnitID = insuranceAdUnitIDParam;
    backButtonInterupt = Boolean.FALSE;
    rewardedAd = getRewardedAdInstance(insuranceAdUnitIDParam);
    showAdFromJava(insuranceAdUnitID);
  }
  /**
   * The entry fee is kept for the trial reward callback sent to JS on close.
   */
  public static void showAdTrial(String entryFee, String adUnitID){
      trialAdData=entryFee;
      trialAdUnitId=adUnitID;
      backButtonInterupt = Boolean.FALSE;
      rewardedAd=getRewardedAdInstance(adUnitID);
      showAdFromJava(trialAdUnitId);
  }
  /**
   * Cancels a pending show. Resetting adCached to 0 also means a load that finishes later does not
   * auto-show, because onAdLoaded acts only at state 1.
   */
  public static void stopAdBeforeStart(){
      Log.w("applovin", "stopAdBeforeStart");
      backButtonInterupt = Boolean.TRUE;
      trialAdCached=0;
      spinAdCached=0;
      adCached=0;
  }

    /**
     * Retries by reloading interstitialAd after the same doubling delay as a load failure, sharing
     * retryAttempt, so display and load failures count toward one limit of six.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.w("AppLovin", "onAdDisplayFailed");
        final int  location=forcedAdsLocation;
        interstitialLoaded = false;

        if (retryAttempt < 6)
        {
            retryAttempt++;
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
            new Handler().postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    interstitialAd.loadAd();
                }
            }, delayMillis );
        } else {
            // The counter resets so the next failure starts a new cycle of six attempts; JS gets
            // the location captured when this callback ran.
            Log.w("AppLovin", String.format("Unable to load add even after %d attempts", retryAttempt));
            retryAttempt=0;
            if(mActivity.isFinishing()) {
                return;
            }
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {

                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.forcedAdLoadFailure("+location+")");
                }
            });
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.w("AppLovin", "inside Forced Ad onAdDisplayed");
        // Cleared so showInterstitialAd cannot show the same ad twice.
        interstitialLoaded = false;
        
    }

    /**
     * For the spin location (1) nothing is sent to JS. Otherwise, once the ad is dismissed and the
     * activity is not finishing, the settlement button is enabled.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        Log.w("settlementBug", "Applovin.java onInterstitialDismissed ");

        Log.w("Applovin", "onInterstitialDismissed ");
        interstitialLoaded = false;

        if(forcedAdsLocation == 1) {
            Log.w("Applovin", "onInterstitialDismissed spinforcedads if ");
            return;
        }
        if (mActivity.isFinishing()){
            return;
        }
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run(){
                Log.w("settlementBug", "MopubAd.java onInterstitialDismissed inside glThread");
                Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.enableSettlementBtn()");
            }
        });
        
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.w("AppLovin", "onAdLoadFailed");
        //Function called when forced Ad failed to load
        final int  location=forcedAdsLocation;
        interstitialLoaded = false;

        if (retryAttempt < 6)
        {
            retryAttempt++;
            // The delay doubles with each attempt, capped at 2^6. Attempt 1 waits 2 s, attempt 3
            // waits 8 s, and attempt 6, the last, waits 64 s.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
            new Handler().postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    loadInterstitialAd(forcedAdsLocation);
                }
            }, delayMillis );
        } else {
            Log.w("AppLovin", String.format("Unable to load add even after %d attempts", retryAttempt));
            retryAttempt=0;
            if(mActivity.isFinishing()) {
                return;
            }
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {

                    Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.forcedAdLoadFailure("+location+")");
                }
            });
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load ends any retry cycle in progress.
        retryAttempt = 0;
        Log.w("applovin", "onInterstitialLoaded load success");
        final int  location=forcedAdsLocation;
        // Location 1 selects the spin interstitial and every other value selects mInterstitial.
        interstitialAd = location == 1 ? mInterstitialSpin : mInterstitial;
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();if(mopubManager==undefined || mopubManager==null){console.warn(\"crash crash crash mopub inside onInterstitialLoaded\")}else{mopubManager.setForcedAdLoadingFinished("+location+")}");
                if(location == 1){
                    Log.w("applovin", "interstitial ad loaded forced ad location = " + location);
                    // A spin load sets showAdsTo to 0, and it stays 0 until setShowAdsTo changes
                    // it. Later location-0 loads are then also held for showInterstitialAd instead
                    // of being shown at once.
                    showAdsTo = 0;
                }
                Log.w("applovin", "showAdsTo =  " + showAdsTo);
                if(showAdsTo == 0){
                    interstitialLoaded = true;
                    Log.w("applovin", "showAdsTo = 0 Video Loaded");
                }else if(showAdsTo == -1){
                    Log.w("applovin", "showAdsTo = -1 unable to update the value of showAdsTo");
                }else {
                    Log.w("applovin", "showAdsTo = " + showAdsTo + " calling showAd");
                    // Example: with showAdsTo 2 and location 0, mInterstitial is shown here as
                    // soon as it is ready, without waiting for showInterstitialAd.
                    if (interstitialAd.isReady()) 
                    {
                        interstitialAd.showAd();
                    }
                }
            }
        });


    }

    @Override
    public void onAdClicked(MaxAd ad) {
        
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {

    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        Log.w("settlementBug", "MopubAd.java onInterstitialDismissed ");

        Log.w("AppLovin", "onInterstitialDismissed ");
        interstitialLoaded = false;

        if(forcedAdsLocation == 1) {
            Log.w("applovin", "onInterstitialDismissed spinforcedads if ");
            return;
        }
        if (mActivity.isFinishing()){
            return;
        }
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run(){
                Log.w("settlementBug", "MopubAd.java onInterstitialDismissed inside glThread");
                Cocos2dxJavascriptJavaBridge.evalString("var MopubManager=MopubManager || cc.getObj('MopubManager');mopubManager=new MopubManager();mopubManager.enableSettlementBtn()");
            }
        });
    }
}
