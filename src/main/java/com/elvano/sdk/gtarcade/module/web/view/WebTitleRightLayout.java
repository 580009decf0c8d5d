/*
 * Builds the right cluster of a web title bar inside a RelativeLayout aligned to the parent's end:
 * a single-line gray text, an action image and a close icon. The text and image share one click
 * listener set by setClickListener, while the close icon has its own. Sizes scale from the
 * LayoutUtils width in 600ths, so init reads that width before creating any child. The text and
 * image start visible and the close icon hidden; setVisible and the text and image setters switch
 * each one independently.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * @description 浏览器标题右侧布局
 */
public class WebTitleRightLayout extends RelativeLayout {

    /**
     * Set at the start of init and read by every create method below.
     */
    private int mLayoutWidth;
    private ImageView mImageView;
    private ImageView mCloseView;
    private TextView mTextView;

    public WebTitleRightLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        mTextView = createTextView(context);
        mImageView = createImageView(context);
        mCloseView = createImageView(context, "yz_ic_web_close", "yz_ic_web_close");

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Anchors the whole cluster to the end edge of its RelativeLayout parent, which is the
        // right edge in left-to-right layouts.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        setLayoutParams(params);

        addView(mTextView);
        addView(mImageView);
        addView(mCloseView);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);

        // Size is given in raw pixels: a width of 1080 yields 1080*32/600 = 57 px text, plus 36 px
        // padding and 36 px right margin.
        int textSize = mLayoutWidth * 32 / 600;
        textView.setSingleLine();
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int padding = mLayoutWidth * 20 / 600;
        textView.setPadding(padding, padding, padding, padding);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centered within this layout instead of placed beside the image; the image is positioned
        // by its own rules.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        params.rightMargin = mLayoutWidth * 20 / 600;
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Action image with no drawable yet; callers supply one through setImageDrawable or
     * getImageView. Unlike the close icon, it is not hidden at creation.
     */
    private ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        int padding = mLayoutWidth * 12 / 600;
        imageView.setPadding(padding, padding, padding, padding);

        // Wider than tall: with a width of 1080 it is 162 x 108 px with a 54 px right margin,
        // vertically centered.
        LayoutParams layoutParams = new LayoutParams(mLayoutWidth * 90 / 600, mLayoutWidth * 60 / 600);
        layoutParams.rightMargin = mLayoutWidth * 30 / 600;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(layoutParams);

        return imageView;
    }

    /**
     * Close icon built like the left layout's buttons: DrawableUtils.newSelector with two resource
     * names, 12/600 padding, a square 60/600 size, and hidden until setVisible shows it.
     */
    private ImageView createImageView(Context context, String drawableNormal, String drawablePress) {
        ImageView imageView = new ImageView(context);

        Drawable selector = DrawableUtils.newSelector(context, drawableNormal, drawablePress);
        imageView.setImageDrawable(selector);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        int padding = mLayoutWidth * 12 / 600;
        imageView.setPadding(padding, padding, padding, padding);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mLayoutWidth * 60 / 600, mLayoutWidth * 60 / 600);
        layoutParams.leftMargin = padding;
        imageView.setLayoutParams(layoutParams);

        imageView.setVisibility(GONE);
        return imageView;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * One listener serves both the text and the image, so a handler can tell them apart only by
     * the View it is passed.
     */
    public void setClickListener(OnClickListener clickListener) {
        mTextView.setOnClickListener(clickListener);
        mImageView.setOnClickListener(clickListener);
    }

    /**
     * Drawable and visibility change together; passing visible false still stores the drawable but
     * hides the image.
     */
    public void setImageDrawable(Drawable drawable, boolean visible) {
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnCloseClickListener(OnClickListener closeClickListener) {
        mCloseView.setOnClickListener(closeClickListener);
    }

    public void setText(String text, boolean visible) {
        mTextView.setText(text);
        mTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVisible(boolean textVisible, boolean imageVisible, boolean closeVisible) {
        mTextView.setVisibility(textVisible ? VISIBLE : GONE);
        mImageView.setVisibility(imageVisible ? VISIBLE : GONE);
        mCloseView.setVisibility(closeVisible ? VISIBLE : GONE);
    }
}
