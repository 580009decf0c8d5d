/*
 * Stand-in for Play Core's ReviewInfo (com.google.android.play.core.review), which is not served here:
 * the handle of one granted in-app review.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}
