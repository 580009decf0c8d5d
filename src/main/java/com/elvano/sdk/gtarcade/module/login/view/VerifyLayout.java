/*
 * Builds the login-in-progress panel as a vertical grey rounded card. From top to bottom it shows
 * the account name on one truncated line, a spinning loading icon next to a logging-in label, and
 * a switch-account bar. Every dimension scales from the width fetched in init, which is also used
 * as the card's minimum width. Callers fill in the account name through setText and hook the bar
 * through setSwitchClickListener. The icon's animation starts as soon as the view is built.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.anim.LoadingAnimation;
import com.elvano.sdk.gtarcade.common.bg.BottomRoundCorner;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

/**
 * 登录验证布局
 */
public class VerifyLayout extends LinearLayout {

    /**
     * Width in pixels. Sizes are mLayoutWidth * n / 600, for example 34 / 600 of a width of 1080
     * gives 61 px.
     */
    private int mLayoutWidth;

    private TextView mAccountText;

    private View mSwitchView;

    public VerifyLayout(Context context) {
        super(context);
        init(context);
    }

    private LinearLayout createAccountLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        mAccountText = new TextView(context);
        mAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34 / 600);
        mAccountText.setTextColor(0xFFF66815);
        mAccountText.setSingleLine(true);
        // A long account name stays on one line and is cut with an ellipsis at its end instead of
        // wrapping.
        mAccountText.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(mAccountText);
        return layout;
    }

    private LinearLayout createLoadLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(createLoadingImage(context));
        linearLayout.addView(createTitleView(context));
        return linearLayout;
    }

    private ImageView createLoadingImage(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_loading"));
        LoadingAnimation animation = new LoadingAnimation(context);
        // The animation starts at construction, so the icon spins from the moment the layout
        // exists, whether or not it is visible yet.
        imageView.startAnimation(animation);
        // The icon is a square with side 30 / 600 of the width. Its right margin of 20 / 600
        // leaves a gap before the label.
        LayoutParams params = new LayoutParams(30 * mLayoutWidth / 600, 30 * mLayoutWidth / 600);
        params.rightMargin = 20 * mLayoutWidth / 600;
        imageView.setLayoutParams(params);
        return imageView;
    }

    private View createSwitchLayout(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xFF414141);
        // The label is right-aligned, and the right padding of 20 / 600 keeps it off the bar's
        // edge.
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        textView.setPadding(0, 0, 20 * mLayoutWidth / 600, 0);
        textView.setText(Tools.getString(context, "gta_switch_account"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        // The background is a bar drawn by BottomRoundCorner in a light grey.
        textView.setBackgroundDrawable(new BottomRoundCorner(context, 0xFFD4D2D2));
        // The bar takes the full card width and a height of 70 / 600 of the width. Its top margin
        // of 45 / 600 separates it from the loading row.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                mLayoutWidth * 70 / 600);
        layoutParams.topMargin = mLayoutWidth * 45 / 600;
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private TextView createTitleView(Context context) {
        TextView titleView = new TextView(context);
        titleView.setTextColor(0xFF414141);
        titleView.setText(Tools.getString(context, "gta_logging"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34 / 600);
        return titleView;
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        LinearLayout accountLayout = createAccountLayout(context);
        LinearLayout loadLayout = createLoadLayout(context);
        // This small top padding of 10 / 600 spaces the loading row below the account name.
        loadLayout.setPadding(0, mLayoutWidth * 10 / 600, 0, 0);
        mSwitchView = createSwitchLayout(context);
        addView(accountLayout);
        addView(loadLayout);
        addView(mSwitchView);
        setOrientation(LinearLayout.VERTICAL);
        int paddingY = mLayoutWidth * 40 / 600;
        // Only vertical padding is set. With zero horizontal padding, the MATCH_PARENT switch bar
        // spans the card from edge to edge.
        setPadding(0, paddingY, 0, paddingY);
        setBackgroundDrawable(new RoundCorner(context, 0xF2EEEEEE));
        setGravity(Gravity.CENTER_HORIZONTAL);
        // This is only a minimum: a long content row can make the card wider.
        setMinimumWidth(mLayoutWidth);
    }

    /**
     * 设置切换按钮监听器
     */
    public void setSwitchClickListener(OnClickListener onClickListener) {
        // The whole switch text view, including its padded area, receives the click.
        mSwitchView.setOnClickListener(onClickListener);
    }

    public void setText(String text) {
        mAccountText.setText(text);
    }
}
