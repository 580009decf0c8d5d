/*
 * Builds a two-button bar: a 1 px horizontal rule on top, then a row holding a left button, a 1 px
 * vertical divider and a right button. Both constructors set vertical orientation and then call
 * init. init sizes the bar to 94/600 of the shared layout width and applies the top margin to the
 * bar itself. Callers then set the label and listener for each side and can hide either button
 * with setVisible.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.BottomRoundCorner;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class PerSDCardButton extends LinearLayout {
    private int mLayoutWidth;
    private Button mLeftButton;
    private Button mRightButton;

    public PerSDCardButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Passing -1 selects the default top margin in init.
        init(context, -1);
    }

    private Button createButton(Context context, Drawable drawable, int margin) {
        Button button = new Button(context);
        button.setTextColor(0xFFFF6815);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38 / 600);
        button.setBackgroundDrawable(drawable);
        button.setGravity(Gravity.CENTER);
        int padding = mLayoutWidth * 20 / 600;
        button.setPadding(0, padding, 0, padding);
        // Width 0 with weight 1 makes the two buttons share equally the row width left after the 1
        // px divider. If one button is GONE, the other takes all of it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                LayoutParams.MATCH_PARENT,
                1);
        button.setLayoutParams(params);
        return button;
    }

    private TextView createH(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundColor(0xFFB5B3B4);
        tip.setLayoutParams(lp);
        return tip;
    }

    private TextView createLine(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                1, LayoutParams.MATCH_PARENT);
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundColor(0xFFB5B3B4);
        tip.setLayoutParams(lp);
        return tip;
    }

    // A negative margin falls back to the default top margin.
    private void init(Context context, int margin) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        if (margin < 0) {
            // For example, 720 * 20 / 600 = 24 px at width 720.
            margin = mLayoutWidth * 20 / 600;
        }
        LinearLayout linearlayout = new LinearLayout(context);
        // At width 600 the bar is 94 px tall. A parent that adds this view without its own params
        // keeps these.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 94 / 600);
        params.topMargin = margin;
        setLayoutParams(params);
        // The left and right buttons differ only in the boolean given to the BottomRoundCorner
        // used in the second selector state.
        mLeftButton = createButton(context,
                DrawableUtils.newSelector(new RoundCorner(context, 0XFFFFFFFF), new BottomRoundCorner(context, 0xFFDEDCDC, true)),
                0);
        mRightButton = createButton(context,
                DrawableUtils.newSelector(new RoundCorner(context, 0XFFFFFFFF), new BottomRoundCorner(context, 0xFFDEDCDC, false)),
                0);
        TextView line = createLine(context);
        // The inner row is horizontal by LinearLayout default, so the add order reads left button,
        // divider, right button from left to right.
        linearlayout.addView(mLeftButton);
        linearlayout.addView(line);
        linearlayout.addView(mRightButton);
        // The rule is added before the row, because the bar's vertical order follows the add
        // order.
        addView(createH(context));
        addView(linearlayout);
    }

    public PerSDCardButton(Context context, int margin) {
        super(context);
        setOrientation(VERTICAL);
        init(context, margin);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setLeftText(String text) {
        mLeftButton.setText(text);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        mRightButton.setText(text);
    }

    public void setVisible(boolean isL, boolean isR) {
        // GONE frees the space, and because the weights are equal the remaining button widens to
        // fill it. The divider stays visible either way.
        mLeftButton.setVisibility(isL ? View.VISIBLE : View.GONE);
        mRightButton.setVisibility(isR ? View.VISIBLE : View.GONE);
    }
}
