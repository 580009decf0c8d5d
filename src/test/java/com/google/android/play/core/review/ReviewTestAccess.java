package com.google.android.play.core.review;

/** Tests' view of the review stand-in. */
public final class ReviewTestAccess {

    private ReviewTestAccess() {
    }

    /** Review flows shown so far in this process. */
    public static int shown() {
        synchronized (ReviewManager.class) {
            return ReviewManager.shown;
        }
    }
}
