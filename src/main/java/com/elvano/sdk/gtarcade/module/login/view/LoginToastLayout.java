/*
 * Draws a toast-like banner with an icon drawable and a line of text, each centered vertically and
 * positioned by margins scaled from the shared layout width. setText fills the text from the
 * gta_login_toast format string with the given account.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

import java.io.IOException;

public class LoginToastLayout extends RelativeLayout {

    private Context mContext;
    private int mLayoutWidth;
    private TextView desc;

    public LoginToastLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        setBackground(new RoundCorner(mContext, 0xBBFFFFFF));
        mLayoutWidth = LayoutUtils.getLayoutWidth(mContext);

        ImageView icon = new ImageView(mContext);
        // If the drawable cannot be loaded, the stack trace is printed and the ImageView stays
        // empty, so construction still finishes.
        try {
            icon.setImageDrawable(
                    DrawableUtils.getDrawable(
                            mContext, "yz_ic_horn", mLayoutWidth * 40 / 600, mLayoutWidth * 40 / 600));
        } catch (IOException e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        // At width 600 the icon spans x 60 to 100, and the text's left margin of 130 below leaves
        // a 30 px gap after it.
        layoutParams1.setMargins(mLayoutWidth * 60 / 600, 0, 0, 0);
        addView(icon, layoutParams1);

        desc = new TextView(mContext);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        desc.setTextColor(0xFF303032);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right margin of 60/600 matches the icon's left inset.
        layoutParams2.setMargins(mLayoutWidth * 130 / 600, 0, mLayoutWidth * 60 / 600, 0);
        addView(desc, layoutParams2);

        setBackgroundColor(0xBBFFFFFF);
    }

    public void setText(String account){
        // The account fills the placeholder in the localized format string. desc is created in
        // init, so this works at any time after construction.
        desc.setText(String.format(Tools.getString(mContext, "gta_login_toast"), account));
    }
}
