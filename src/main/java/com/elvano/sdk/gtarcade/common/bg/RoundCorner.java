/*
 * Rectangle background in one colour whose four corners share the radius layout width*8/600, for
 * example 16 for a 1200 px width.
 */
package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class RoundCorner extends GradientDrawable {
    
    public RoundCorner(Context context, int color) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        setCornerRadius(LayoutUtils.getLayoutWidth(context)*8/600);
        
    }

}
