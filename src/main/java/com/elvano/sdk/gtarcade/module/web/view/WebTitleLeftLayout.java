/*
 * Builds the left cluster of a web page title bar. It holds four icon buttons (back, close,
 * refresh, forward) side by side in a horizontal LinearLayout, each sized as a fraction of the
 * width from LayoutUtils. All four start hidden; the owner shows them through setVisible and wires
 * clicks through the listener setters. onBackPressed lets a hardware back press reuse the back or
 * close button's listener, so those setters need to run before it is relied on.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * @description 浏览器标题左侧布局
 */
public class WebTitleLeftLayout extends LinearLayout {

    /**
     * Kept so onBackPressed can invoke the same handler the back button uses; it stays null until
     * setOnBacklickListener is called.
     */
    private View.OnClickListener mBackClickListener;
    private View.OnClickListener mCloseClickListener;
    private ImageView mBackView;
    private ImageView mCloseView;
    private ImageView mForwardView;
    private ImageView mRefreshView;
    /**
     * Reference width read once in init; every size below scales from it in 600ths.
     */
    private int mLayoutWidth;

    public WebTitleLeftLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Must run before the createImageView calls, which read mLayoutWidth for padding and size.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        mBackView = createImageView(context, "yz_ic_web_back", "yz_ic_web_back");
        mCloseView = createImageView(context, "yz_ic_web_close", "yz_ic_web_close");
        mForwardView = createImageView(context, "yz_ic_web_forward", "yz_ic_web_forward");
        mRefreshView = createImageView(context, "yz_ic_web_refresh", "yz_ic_web_refresh");

        // The add order, not the field order, fixes the on-screen order from left to right: back,
        // close, refresh, forward.
        addView(mBackView);
        addView(mCloseView);
        addView(mRefreshView);
        addView(mForwardView);

        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private ImageView createImageView(Context context, String drawableNormal, String drawablePress) {
        ImageView imageView = new ImageView(context);

        Drawable selector = DrawableUtils.newSelector(context, drawableNormal, drawablePress);
        imageView.setImageDrawable(selector);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        // Integer arithmetic truncates: with a width of 1080, padding is 1080*12/600 = 21 px, and
        // the square icon below is 1080*60/600 = 108 px.
        int padding = mLayoutWidth * 12 / 600;
        imageView.setPadding(padding, padding, padding, padding);

        LayoutParams layoutParams = new LayoutParams(mLayoutWidth * 60 / 600, mLayoutWidth * 60 / 600);
        layoutParams.leftMargin = padding;
        imageView.setLayoutParams(layoutParams);

        // Starts GONE so a button takes no space until setVisible turns it on.
        imageView.setVisibility(GONE);
        return imageView;
    }

    /**
     * Returns true when a visible button consumed the press. isShown also requires every ancestor
     * to be visible, so a hidden title bar falls through to false. Back takes priority over close,
     * and back is skipped while it has no listener.
     */
    public boolean onBackPressed() {
        if (mBackView.isShown() && mBackClickListener != null) {
            mBackClickListener.onClick(mBackView);
            return true;
        }

        if (mCloseView.isShown()) {
            mCloseClickListener.onClick(mCloseView);
            return true;
        }

        return false;
    }

    public void setOnBacklickListener(OnClickListener backListener) {
        mBackClickListener = backListener;
        mBackView.setOnClickListener(backListener);
    }

    public void setOnCloseClickListener(OnClickListener closeClickListener) {
        this.mCloseClickListener = closeClickListener;
        mCloseView.setOnClickListener(closeClickListener);
    }

    public void setOnForwardlickListener(OnClickListener backListener) {
        mForwardView.setOnClickListener(backListener);
    }

    public void setOnRefreshlickListener(OnClickListener backListener) {
        mRefreshView.setOnClickListener(backListener);
    }

    public void setVisible(boolean backVisible, boolean closeVisible, boolean refreshVisible, boolean forwardVisible) {
        mBackView.setVisibility(backVisible ? VISIBLE : GONE);
        mCloseView.setVisibility(closeVisible ? VISIBLE : GONE);
        mRefreshView.setVisibility(refreshVisible ? VISIBLE : GONE);
        mForwardView.setVisibility(forwardVisible ? VISIBLE : GONE);
    }
}
