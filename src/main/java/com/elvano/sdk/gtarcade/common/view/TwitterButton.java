/*
 * Builds one Button laid out as a row, with all sizes scaled from a 600-unit design width. A
 * 40-unit icon on the left, a left-aligned label and a 15-by-30-unit right arrow are drawn as
 * compound drawables. They sit over a rounded, outlined background that swaps fills by view state.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

import java.io.IOException;

public class TwitterButton extends Button {

    public TwitterButton(Context context, String iconPath, String text) {
        super(context);
        init(context, iconPath, text);
    }

    private int mLayoutWidth;

    private void init(Context context, String iconPath, String text) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        setText(text);
        setTextColor(0xff414141);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 31 * mLayoutWidth / 600);
        setTypeface(Typeface.DEFAULT);
        this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // 25 units on every side, 30 px at width 720.
        setPadding(25 * mLayoutWidth / 600, 25 * mLayoutWidth / 600, 25 * mLayoutWidth / 600, 25 * mLayoutWidth / 600);

        try {
            Drawable icon = DrawableUtils.getDrawable(context, iconPath, 40 * mLayoutWidth / 600, 40 * mLayoutWidth / 600);
            // Both drawables load before the call, so if either throws, neither is set and only
            // the label shows.
            setCompoundDrawablesWithIntrinsicBounds(icon, null, DrawableUtils.getDrawable(context,
                    "yz_ic_arrow_right", 15 * mLayoutWidth / 600, 30 * mLayoutWidth / 600), null);
            setCompoundDrawablePadding(25 * mLayoutWidth / 600);
        } catch (IOException e) {
            e.printStackTrace();
        }

        GradientDrawable normalDrawable = new RoundCorner(context, 0xf2eeeeee);
        // Stroke is 1 px for widths 600 to 1199 and 0 below 600.
        normalDrawable.setStroke(mLayoutWidth / 600, 0xffc6c6c6);
        setBackgroundDrawable(DrawableUtils.newSelector(normalDrawable, new RoundCorner(context, 0xbf434343)));

    }

}
