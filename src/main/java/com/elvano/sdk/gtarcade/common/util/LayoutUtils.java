package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The width in px of the SDK's cards. Every size in the views is given on a 600-unit design width and
 * scaled by n * getLayoutWidth / 600. It is 9/10 of the screen's shorter side, so a card fits either
 * orientation.
 */
public final class LayoutUtils {

    public static int getLayoutWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) * 9 / 10;
    }
}
