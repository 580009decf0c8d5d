/*
 * A full-width rounded login button with white text; its fill is given for the normal and pressed states.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class LoginButton extends Button {

    public LoginButton(Context context) {
        super(context);
        int layoutWidth = LayoutUtils.getLayoutWidth(context);
        setTextColor(0xFFFFFFFF);
        // Text is 32/600 of the width in px; at 1080 that is 34560 / 600 = 57 after integer
        // division.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * layoutWidth / 600);
        setGravity(Gravity.CENTER);
        // Keeps the label as given even where the theme would upper-case button text.
        setAllCaps(false);
        int padding = 22 * layoutWidth / 600;
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Overloads View.setBackgroundColor(int) rather than overriding it: each state gets its own
     * RoundCorner of the given color, handed to DrawableUtils.newSelector normal first, then
     * pressed.
     */
    public void setBackgroundColor(int normal, int pressed) {
        setBackgroundDrawable(DrawableUtils.newSelector(new RoundCorner(getContext(), normal),
                new RoundCorner(getContext(), pressed)));
    }
}
