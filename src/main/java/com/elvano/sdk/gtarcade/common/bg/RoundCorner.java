/*
 * Rectangle background in one colour whose four corners share the radius layout width*8/600, for
 * example 16 for a 1200 px width; the other constructors take the radii (and a border) as given.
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

    /** Top corners and bottom corners with their own radius, in dp. */
    public RoundCorner(Context context, int color, int topRadius, int bottomRadius) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        float density = context.getResources().getDisplayMetrics().density;
        float top = topRadius * density;
        float bottom = bottomRadius * density;
        setCornerRadii(new float[] {top, top, top, top, bottom, bottom, bottom, bottom});
    }

    /** One radius in px for all four corners. */
    public RoundCorner(int color, int radius) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        setCornerRadius(radius);
    }

    /** As above, with a border of strokeWidth px. */
    public RoundCorner(int color, int radius, int strokeWidth, int strokeColor) {
        this(color, radius);
        setStroke(strokeWidth, strokeColor);
    }

}
