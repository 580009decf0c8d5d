/*
 * Builds a scrolling permission prompt in code. The prompt is a white rounded card holding a title
 * bar with back disabled, a warning text and a two-button bar. All sizes come from a layout width
 * read once in init. The constructor runs init, which stores mLayoutWidth before
 * createLinearLayout builds the children, because the card width, text size and padding are
 * derived from that width. After construction, callers may replace the title or tip and attach
 * listeners: the left button gets the define (continue) listener and the right button the cancel
 * listener.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

/**
 * 用户权限提示布局
 */
public class PerSDCardLayout extends ScrollView {

    private TitleLayout mTitleLayout;

    private TextView mTipText;

    /**
     * Width in pixels from LayoutUtils. Sizes in this class scale as mLayoutWidth * n / 600, so n
     * is a size on a 600-wide reference card.
     */
    private int mLayoutWidth;

    private PerSDCardButton mBottom;

    public PerSDCardLayout(Context context) {
        super(context);
        init(context);
    }

    private View createLinearLayout(Context context) {
        mTitleLayout = new TitleLayout(context);
        mTitleLayout.setEnableBack(false);
        mTitleLayout.setText(Tools.getString(context, "gta_per_tip"));
        mTitleLayout.setTextColor(0xFF000000);
        mTipText = createTextView(context);
        mTipText.setText(Tools.getString(context, "gta_per_sdcard_warning"));
        mBottom = new PerSDCardButton(context);
        mBottom.setLeftText(Tools.getString(context, "gta_per_continue"));
        mBottom.setRightText(Tools.getString(context, "gta_per_cancel"));
        // The vertical parent stacks its children top to bottom in the order they are added:
        // title, tip, then buttons.
        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(mTitleLayout);
        linearLayout.addView(mTipText);
        linearLayout.addView(mBottom);
        return linearLayout;
    }

    /**
     * 获取一个父布局
     */
    private LinearLayout createParentLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundDrawable(new RoundCorner(context, Color.WHITE));
        layout.setOrientation(LinearLayout.VERTICAL);
        // Uses FrameLayout params because the card's parent is this ScrollView, a FrameLayout
        // subclass. The width is fixed to mLayoutWidth and Gravity.CENTER centres the card.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        return layout;
    }

    private TextView createTextView(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xFF1B1B1B);
        // Example: with a width of 720 the text size is 720 * 30 / 600 = 36 px. Integer division
        // truncates, so a width of 700 gives 35.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        textView.setLayoutParams(params);
        int padding = mLayoutWidth * 30 / 600;
        // There is no top padding, so the tip sits directly under the title. Side and bottom
        // padding equal the text size.
        textView.setPadding(padding, 0, padding, padding);
        return textView;
    }

    private void init(Context context) {
        // This must run before createLinearLayout, or every derived size would be zero.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createLinearLayout(context));
    }

    /**
     * mBottom is created in the constructor, so these setters work on a constructed instance. The
     * cancel action is wired to the right button.
     */
    public void setCancelListener(OnClickListener listener) {
        mBottom.setRightButtonListener(listener);
    }

    /**
     * 设置取消文本
     */
    public void setCancelText(String text) {
        mBottom.setRightText(text);
    }

    /**
     * 设置确定监听器
     */
    public void setDefineListener(OnClickListener listener) {
        // The define or confirm action is wired to the left button, the one labelled with
        // gta_per_continue.
        mBottom.setLeftButtonListener(listener);
    }

    /**
     * 设置提示文本
     */
    public void setTip(String text) {
        mTipText.setText(text);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        mTitleLayout.setText(title);
    }
}
