/*
 * Builds a horizontal sign-in row: a scaled icon, a label that takes all leftover width, and a
 * right arrow. These sit over a rounded, outlined background that DrawableUtils.newSelector
 * switches between two RoundCorner fills by view state. Every size is written against a 600-unit
 * design width and scaled by the width from LayoutUtils. So init must set the width and padding
 * fields before the create methods read them.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

import java.io.IOException;

public class OAuthButton extends LinearLayout {

    public OAuthButton(Context context, String iconPath, String text) {
        super(context);
        init(context, iconPath, text);
    }

    private int mLayoutWidth;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;

    private View creatArrow(Context context) {
        TextView arrow = new TextView(context);

        // At width 720 the arrow is 18 by 36 px with a 24 px right margin; fractions are truncated
        // by the int division.
        LayoutParams arrowParams = new LayoutParams(15 * mLayoutWidth / 600, 30 * mLayoutWidth / 600);
        arrowParams.rightMargin = 20 * mLayoutWidth / 600;
        arrow.setLayoutParams(arrowParams);
        arrow.setBackgroundDrawable(DrawableUtils.getDrawable(context, "yz_ic_arrow_right"));
        return arrow;
    }

    private ImageView createImageView(Context context, String iconPath) {
        ImageView icon = new ImageView(context);
        // The int division happens before widening to float, so w is always whole: 40 * 720 / 600
        // gives 48 px at width 720.
        float w = 40 * mLayoutWidth / 600;
        try {
            icon.setImageDrawable(DrawableUtils.getDrawable(context, iconPath, w, w));
        } catch (IOException e) {
            e.printStackTrace();
        }
        icon.setPadding(25 * mLayoutWidth / 600, 0, 0, 0);
        return icon;
    }

    private TextView createTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xff414141);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Top padding is reused as bottom padding, so the row is the text height plus twice 25
        // units.
        textView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingTop);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 31 * mLayoutWidth / 600);
        // Zero width with weight 1 lets the label absorb whatever the icon and arrow leave, which
        // pushes the arrow to the end.
        textView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }

    private void init(Context context, String iconPath, String text) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        mPaddingLeft = 30 * mLayoutWidth / 600;
        mPaddingRight = 16 * mLayoutWidth / 600;
        mPaddingTop = 25 * mLayoutWidth / 600;
        this.setGravity(Gravity.CENTER_VERTICAL);

        ImageView icon = createImageView(context, iconPath);
        TextView textView = createTextView(context, text);
        addView(icon);
        addView(textView);
        addView(creatArrow(context));

        GradientDrawable normalDrawable = new RoundCorner(context, 0xf2eeeeee);
        // Stroke is mLayoutWidth / 600 in int arithmetic: 1 px for widths 600 to 1199 and 0 below
        // 600.
        normalDrawable.setStroke(mLayoutWidth / 600, 0xffc6c6c6);
        setBackgroundDrawable(DrawableUtils.newSelector(normalDrawable, new RoundCorner(context, 0xbf434343)));
    }
}
