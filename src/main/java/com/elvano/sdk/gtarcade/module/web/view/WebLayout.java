/*
 * Builds the in-SDK browser screen as a vertical stack: a white title bar (left controls, centered
 * title, right controls), a thin indeterminate progress bar, then a content area where the error
 * panel lies over the WebView. Every size comes from the layout width over a 600 base. Host code
 * reaches the WebView and the error panel through the getters and toggles them itself. The
 * title-bar setters only forward to the left and right title layouts, so those classes decide what
 * the flags and listeners do.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * 浏览器布局：标题栏（左侧按钮、标题、右侧按钮）、进度条、WebView 与加载失败页。
 */
public class WebLayout extends LinearLayout {

    /**
     * Must be set before createTitleLayout runs, as init does; read while still 0, it would give a
     * zero-height title bar and zero-size title text.
     */
    private int mLayoutWidth;
    private WebTitleLeftLayout mLeftLayout;
    private WebTitleRightLayout mRightLayout;
    private TextView mTitleView;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private WebErrorLayout mErrorLayout;

    public WebLayout(Context context) {
        super(context);
        init(context);
    }

    private View createTitleLayout(Context context) {
        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setBackgroundColor(Color.WHITE);
        // For a layout width of 720 the bar is 96 px high, the title box 432 px wide and its text
        // 40 px (40.8 truncated).
        titleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 80 / 600));
        mLeftLayout = new WebTitleLeftLayout(context);
        mRightLayout = new WebTitleRightLayout(context);
        mTitleView = new TextView(context);
        // A single line ending in an ellipsis keeps a long page title from wrapping and growing
        // past the fixed bar height.
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextColor(0xFF1B1B1B);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34 / 600);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                mLayoutWidth * 360 / 600, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title is centered in the whole bar, not between the two side layouts, so its fixed
        // 360/600 width is what keeps it clear of them.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleView.setGravity(android.view.Gravity.CENTER);
        titleLayout.addView(mLeftLayout);
        titleLayout.addView(mTitleView, titleParams);
        titleLayout.addView(mRightLayout);
        return titleLayout;
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The title bar must be added first so it sits at the top of the vertical stack.
        addView(createTitleLayout(context));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setIndeterminate(true);
        // The bar is 6/600 of the layout width, for example 7 px at a width of 720.
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 6 / 600));
        FrameLayout content = new FrameLayout(context);
        mWebView = new WebView(context);
        mErrorLayout = new WebErrorLayout(context);
        // Starts GONE so only the WebView shows until the host makes the panel visible through
        // getErrorLayout.
        mErrorLayout.setVisibility(GONE);
        content.addView(mWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the WebView, so when visible it is drawn over the page and covers it.
        content.addView(mErrorLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 lets the content take all the height left after the title
        // bar and progress bar.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public WebView getWebView() {
        return mWebView;
    }

    public WebErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    public ImageView getRightImageView() {
        return mRightLayout.getImageView();
    }

    public boolean onBackPressed() {
        return mLeftLayout.onBackPressed();
    }

    public void setLeftClickListener(OnClickListener close, OnClickListener back, OnClickListener refresh,
            OnClickListener forward) {
        mLeftLayout.setOnCloseClickListener(close);
        mLeftLayout.setOnBacklickListener(back);
        mLeftLayout.setOnRefreshlickListener(refresh);
        mLeftLayout.setOnForwardlickListener(forward);
    }

    public void setLeftLayout(boolean closeVisible, boolean backVisible) {
        mLeftLayout.setVisible(backVisible, closeVisible, false, false);
    }

    public void setRightClickListener(OnClickListener right, OnClickListener close) {
        mRightLayout.setClickListener(right);
        mRightLayout.setOnCloseClickListener(close);
    }

    public void setRightImage(Drawable drawable, boolean visible) {
        mRightLayout.setImageDrawable(drawable, visible);
    }

    public void setRightLayout(boolean textVisible, boolean imageVisible, boolean closeVisible) {
        mRightLayout.setVisible(textVisible, imageVisible, closeVisible);
    }

    public void setRightText(String text, boolean visible) {
        mRightLayout.setText(text, visible);
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public void showProgressBar(boolean show) {
        // INVISIBLE, not GONE, keeps the bar's height, so hiding it does not shift the WebView up.
        mProgressBar.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
