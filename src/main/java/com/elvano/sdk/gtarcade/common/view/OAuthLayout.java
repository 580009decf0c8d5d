/*
 * Builds a centered horizontal strip of sign-in buttons, each a Button with a localized label
 * under a 70-unit icon that swaps between a normal and a press drawable. init reads the layout
 * width, derives paddings, and creates four buttons, attaching only the Gtarcade and Facebook
 * ones. The getters return every created button so a caller can wire clicks or place the rest.
 * Attached buttons carry weight 1 with zero width, so they share the row evenly.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

import java.io.IOException;

public class OAuthLayout extends LinearLayout {

    public OAuthLayout(Context context) {
        super(context);
        init(context);
    }

    private int mLayoutWidth;
    private int mPaddingRight;
    private int mPaddingTop;
    /**
     * Never changed, so every button has top padding only.
     */
    private int mPaddingBottom = 0;
    /**
     * At width 720 this yields 26 * 720 / 600 = 31 px text after truncation.
     */
    private final int textSize = 26;

    private View mGtarcadeView, mFacebookView, mGoogleView, mTwitterView;

    private View createFacebookLoginButton(Context context) {
        Button button = new Button(context);
        button.setText(Tools.getString(context, "gta_facebook"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        // textSize is in design units, scaled like every other size here.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * mLayoutWidth / 600);
        button.setTextColor(0xff424242);
        try {
            // Both icons are 70 design units square, 84 px at width 720.
            Drawable normal = DrawableUtils.getDrawable(context, "yz_ic_facebook", 70 * mLayoutWidth / 600, 70 * mLayoutWidth / 600);
            Drawable focused = DrawableUtils.getDrawable(context, "yz_ic_facebook_press", 70 * mLayoutWidth / 600, 70 * mLayoutWidth / 600);
            Drawable selector = DrawableUtils.newSelector(normal, focused);
            // The top slot stacks the icon above the label, and the compound padding below sets
            // the gap between them.
            button.setCompoundDrawablesWithIntrinsicBounds(null, selector, null, null);
            button.setCompoundDrawablePadding(mPaddingRight);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        GradientDrawable normalDrawable = new RoundCorner(context, 0xf2eeeeee);
        normalDrawable.setStroke(mLayoutWidth / 600, 0xffc6c6c6);
        // 0xffffff has alpha 0, so this replaces the default button background with a fully
        // transparent one.
        button.setBackgroundColor(0xffffff);
        // Zero width with weight 1 splits the width evenly: with the two attached buttons each
        // takes half.
        button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private View createGtarcadeLoginButton(Context context) {
        Button button = new Button(context);
        button.setText(Tools.getString(context, "gta_gtarcade"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * mLayoutWidth / 600);
        button.setTextColor(0xff424242);
        try {
            Drawable normal = DrawableUtils.getDrawable(context, "yz_ic_gtarcade", 70 * mLayoutWidth / 600, 70 * mLayoutWidth / 600);
            Drawable focused = DrawableUtils.getDrawable(context, "yz_ic_gtarcade_press", 70 * mLayoutWidth / 600, 70 * mLayoutWidth / 600);
            Drawable selector = DrawableUtils.newSelector(normal, focused);
            button.setCompoundDrawablesWithIntrinsicBounds(null, selector, null, null);
            button.setCompoundDrawablePadding(mPaddingRight);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        button.setBackgroundColor(0xffffff);
        button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private View createGoogleLoginButton(Context context) {
        Button button = new Button(context);
        button.setText(Tools.getString(context, "gta_google"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * mLayoutWidth / 600);
        button.setTextColor(0xff424242);
        try {
            Drawable normal = DrawableUtils.getDrawable(context, "yz_ic_google", 70 * mLayoutWidth / 600, 70 * mLayoutWidth / 600);
            Drawable focused = DrawableUtils.getDrawable(context, "yz_ic_google_press", 70 * mLayoutWidth / 600, 70 * mLayoutWidth / 600);
            Drawable selector = DrawableUtils.newSelector(normal, focused);
            button.setCompoundDrawablesWithIntrinsicBounds(null, selector, null, null);
            button.setCompoundDrawablePadding(mPaddingRight);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        GradientDrawable normalDrawable = new RoundCorner(context, 0xf2eeeeee);
        normalDrawable.setStroke(mLayoutWidth / 600, 0xffc6c6c6);
        button.setBackgroundColor(0xffffff);
        button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private View createTwitterLoginButton(Context context) {
        Button button = new Button(context);
        button.setText(Tools.getString(context, "gta_twitter"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * mLayoutWidth / 600);
        button.setTextColor(0xff424242);
        // Only the Twitter button resets its typeface to the default.
        button.setTypeface(Typeface.DEFAULT);
        try {
            Drawable normal = DrawableUtils.getDrawable(context, "yz_ic_twitter", 70 * mLayoutWidth / 600, 70 * mLayoutWidth / 600);
            Drawable focused = DrawableUtils.getDrawable(context, "yz_ic_twitter_press", 70 * mLayoutWidth / 600, 70 * mLayoutWidth / 600);
            Drawable selector = DrawableUtils.newSelector(normal, focused);
            button.setCompoundDrawablesWithIntrinsicBounds(null, selector, null, null);
            button.setCompoundDrawablePadding(mPaddingRight);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        GradientDrawable normalDrawable = new RoundCorner(context, 0xf2eeeeee);
        normalDrawable.setStroke(mLayoutWidth / 600, 0xffc6c6c6);
        button.setBackgroundColor(0xffffff);
        button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void init(Context context) {

        // Width and paddings are set first because every create method reads them.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        // Used as the icon-to-label gap: 16 units, 19 px at width 720.
        mPaddingRight = 16 * mLayoutWidth / 600;
        // Top padding of 10 units, 12 px at width 720; bottom padding stays 0.
        mPaddingTop = 10 * mLayoutWidth / 600;
        this.setGravity(Gravity.CENTER);

        // All four are built here in this order, so every getter returns a non-null view after
        // construction.
        mGtarcadeView = createGtarcadeLoginButton(context);
        mFacebookView = createFacebookLoginButton(context);
        mGoogleView = createGoogleLoginButton(context);
        mTwitterView = createTwitterLoginButton(context);

        // Google and Twitter buttons are created but not shown
        addView(mGtarcadeView);
        addView(mFacebookView);

    }

    /**
     * Returns the instance built in init, the same one on every call.
     */
    public View getFacebookButton() {
        return mFacebookView;

    }

    public View getGtarcadeButton() {
        return mGtarcadeView;

    }

    /**
     * The returned view has no parent from this class; it appears only if a caller adds it
     * somewhere.
     */
    public View getGoogleButton() {
        return mGoogleView;

    }

    public View getTwitterButton() {
        return mTwitterView;

    }

}
