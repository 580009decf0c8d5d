/*
 * Wraps the Play in-app review API in two steps. setRequestObject asks for a ReviewInfo and caches
 * it once the task completes, and launchReviewFlow shows the review with that cached object. init
 * must run first, because it creates the ReviewManager that both steps use.
 */
package com.obvenia.ludo.extend;

import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import org.cocos2dx.javascript.AppActivity;

public class ReviewManagerInterface {

    public static AppActivity mActivity;
    /**
     * Set only inside the completion listener, so it stays null until the request task finishes
     * successfully.
     */
    public static ReviewInfo reviewInfo;
    public static Task<ReviewInfo> request;
    private static ReviewManager manager;
    /**
     * Becomes true together with reviewInfo, so isReviewLoaded reports false while a request is
     * still pending or after it has failed.
     */
    private static boolean reviewFetched = false;
    private static ReviewManagerInterface reviewObject;
    Task<Void> flow = null;

    public static void init(AppActivity act) {
        mActivity = act;
        manager = ReviewManagerFactory.create(act);
    }

    public static boolean isReviewLoaded(){
        return reviewFetched;
    }

    public static void setRequestObject(){

        Log.d("Review", "setRequestObject Review  " + reviewInfo + " reviewFetched "+reviewFetched);
        // Skips the request while a cached ReviewInfo exists. If a request fails, reviewInfo stays
        // null, and the next call tries again.
        if (reviewInfo == null){
            Log.d("Review", "setRequestObject Review if " + reviewInfo + " reviewFetched "+reviewFetched);
            request = manager.requestReviewFlow();
            Log.w("review", "inside uiThread cacheAd");
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    reviewFetched = true;
                    Log.e("Review", "Review manager fetched reviewInfo object");
                } else {
                    Log.e("Review", "Review manager unable to fetch reviewInfo object"+task.getException());
                }
            });
        }
    }

    /**
     * Whether or not the review was shown, the cache is cleared afterwards, so setRequestObject
     * must run again before the next launch.
     */
    public static void launchReviewFlow(){
        Log.d("Review", "Review show " + reviewInfo + "reviewFetched");

        if (reviewInfo != null && reviewFetched) {
            Log.d("Review", "Review show if");
            Log.w("review", "inside uiThread mActivity "+mActivity + " reviewInfo "+reviewInfo);
            manager.launchReviewFlow(mActivity, reviewInfo).addOnCompleteListener(task -> {
                Log.d("Review", "Review shown");
            });
        }

        reviewInfo = null;
        reviewFetched = false;
    }
}
