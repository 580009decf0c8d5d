/*
 * Vertical LinearLayout for an account line. Construction reads the shared layout width and sizes
 * an account TextView from it, using the same width * N / 600 rule as the other login views.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class LoginOauthLayout extends LinearLayout {

    private TextView mAccountText;
    private int mLayoutWidth;

    public LoginOauthLayout(Context context) {
        super(context);
        init(context);
    }

    private LinearLayout createAccountLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        mAccountText = new TextView(context);
        // Text size is in raw pixels. For example, it is 34 px at width 600 and 40 px at width 720
        // (720*34/600 = 40.8, truncated).
        mAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34 / 600);
        mAccountText.setTextColor(0xFFF66815);
        mAccountText.setSingleLine(true);
        // One line with an end ellipsis, so a long account name is cut off with a trailing
        // ellipsis instead of wrapping.
        mAccountText.setEllipsize(TextUtils.TruncateAt.END);
        return layout;
    }

    private LinearLayout createLoadLayout(Context context) {
        return new LinearLayout(context);
    }

    private ImageView createLoadingImage(Context context) {
        ImageView imageView = new ImageView(context);
        return imageView;
    }

    private TextView createTitleView(Context context) {
        TextView title = new TextView(context);
        return title;
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        createAccountLayout(context);
        LinearLayout layout = createLoadLayout(context);
        layout.setPadding(0, mLayoutWidth * 10 / 600, 0, 0);

        setOrientation(LinearLayout.VERTICAL);
        int padding = mLayoutWidth * 40 / 600;
    }

    public void setText(String accout){
    }
}
