/*
 * Rectangular GradientDrawable backgrounds with rounded bottom corners. The radius scales with
 * layout width as width*8/600 using integer division, so 1200 px gives 16 and 599 gives 7.
 */
package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class BottomRoundCorner extends GradientDrawable {

    public BottomRoundCorner(Context context, int color) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        int corner = LayoutUtils.getLayoutWidth(context) * 8 / 600;
        // Radii come in x/y pairs ordered top-left, top-right, bottom-right, bottom-left, so only
        // the last two corners are rounded.
        setCornerRadii(new float[] { 0, 0, 0, 0, corner, corner, corner, corner });

    }

    public BottomRoundCorner(Context context, int color, boolean left_right_bottom) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        int corner = LayoutUtils.getLayoutWidth(context) * 8 / 600;
        // True rounds only bottom-left and leaves bottom-right square; false does the reverse.
        setCornerRadii(new float[] { 0, 0, 0, 0, left_right_bottom ? 0 : corner, left_right_bottom ? 0 : corner, left_right_bottom ? corner : 0, left_right_bottom ? corner : 0 });
    }

    public BottomRoundCorner(Context context, int color, int color_stroke) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        int corner = LayoutUtils.getLayoutWidth(context) * 8 / 600;
        setCornerRadii(new float[] { 0, 0, 0, 0, corner, corner, corner, corner });
        // Adds a 1 px border in the stroke colour around the same shape.
        setStroke(1, color_stroke);
    }

}
