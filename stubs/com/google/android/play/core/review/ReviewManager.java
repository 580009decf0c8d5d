/*
 * Stand-in for Play Core's ReviewManager (com.google.android.play.core.review), which is not served
 * here. The store grants a review (a ReviewInfo) and its flow is "shown": logged and counted, then
 * completed. Listeners run on the main looper.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewManager {

    /** Review flows shown in this process. */
    static int shown;

    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    /**
     * Always grants a review at once; the real manager asks the Play Store, and that request can
     * fail.
     */
    public Task<ReviewInfo> requestReviewFlow() {
        return new DoneTask<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo == null) {
            return new DoneTask<>(null, new IllegalArgumentException("no ReviewInfo"));
        }
        synchronized (ReviewManager.class) {
            shown++;
        }
        // Nothing is shown on screen: the flow is only counted and printed.
        System.out.println("[review] in-app review flow shown for " + context.getPackageName() + " over " + activity);
        return new DoneTask<>(null, null);
    }

    private static final class DoneTask<T> extends Task<T> {
        private final T result;
        private final Exception exception;

        DoneTask(T result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(DoneTask.this);
                }
            });
            return this;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public T getResult() {
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
