/*
 * Builds a white, centered panel with a message text above a refresh icon, shown when a page fails
 * to load. Every size is a fraction of the layout width over a 600 base. The panel does nothing on
 * click by itself: the host attaches the refresh action through setRefreshListener.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

/**
 * 网页加载失败：提示与刷新按钮
 */
public class WebErrorLayout extends LinearLayout {

    private ImageView mRefreshView;

    public WebErrorLayout(Context context) {
        super(context);
        int layoutWidth = LayoutUtils.getLayoutWidth(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        TextView textView = new TextView(context);
        textView.setText(Tools.getString(context, "gta_network_error"));
        textView.setTextColor(0xFF464646);
        // With a layout width of 1080 px the text is 54 px, the icon 144 px square and its top
        // margin 36 px; integer division drops any remainder.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutWidth * 30 / 600);
        mRefreshView = new ImageView(context);
        mRefreshView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_web_refresh"));
        int size = layoutWidth * 80 / 600;
        LayoutParams params = new LayoutParams(size, size);
        params.topMargin = layoutWidth * 20 / 600;
        addView(textView);
        addView(mRefreshView, params);
    }

    public void setRefreshListener(OnClickListener listener) {
        mRefreshView.setOnClickListener(listener);
    }
}
