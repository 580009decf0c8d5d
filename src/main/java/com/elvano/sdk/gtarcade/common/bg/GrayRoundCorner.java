/*
 * Light grey rounded background (drop-down lists), corners as RoundCorner.
 */
package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;

public class GrayRoundCorner extends RoundCorner {

    public GrayRoundCorner(Context context) {
        super(context, 0xFFE4E4E4);
    }
}
