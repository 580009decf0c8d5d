/*
 * Shows a centered card in a ScrollView with a title, a tip paragraph and one full-width bottom
 * button, with all texts read from localized strings by key. init stores the shared layout width
 * before building, because every text size, padding and height is that width * N / 600. The public
 * methods replace the title or tip text and attach the button's click listener, acting on views
 * created in the constructor.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.BottomRoundCorner;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class PerAccountGuideLayout extends ScrollView {

    private Button mBottom;
    private int mLayoutWidth;
    private TextView mTipText;
    private TitleLayout mTitleLayout;

    public PerAccountGuideLayout(Context context) {
        super(context);
        init(context);
    }

    private Button createButtonView(Context context) {
        Button button = new Button(context);
        button.setTextColor(0xFFFF6815);
        // Text size is in raw pixels: 38 px at width 600 and 45 px at width 720 (720*38/600 =
        // 45.6, truncated).
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38 / 600);
        // Selector between two bottom-rounded backgrounds that share a border color and differ in
        // fill, so each state the selector covers gets its own fill.
        button.setBackgroundDrawable(DrawableUtils.newSelector(new BottomRoundCorner(context, 0xFFFFFFFF, 0xFFA7A6AB), new BottomRoundCorner(context, 0xFFDEDCDC, 0xFFA7A6AB)));
        button.setGravity(Gravity.CENTER);
        int padding = mLayoutWidth * 20 / 600;
        button.setPadding(0, padding, 0, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                mLayoutWidth * 94 / 600);
        button.setLayoutParams(params);
        return button;
    }

    private View createLinearLayout(Context context) {
        mTitleLayout = new TitleLayout(context);
        mTitleLayout.setEnableBack(false);
        mTitleLayout.setText(Tools.getString(context, "gta_per_account_tip"));
        // The title text is set to opaque black.
        mTitleLayout.setTextColor(0XFF000000);
        mTipText = createTextView(context);
        mTipText.setText(Tools.getString(context, "gta_per_account_content"));

        mBottom = createButtonView(context);
        // The gta_per_forward label is the one difference between this screen and
        // PerAccountLayout.
        mBottom.setText(Tools.getString(context, "gta_per_forward"));
        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(mTitleLayout);
        linearLayout.addView(mTipText);
        linearLayout.addView(mBottom);
        return linearLayout;
    }


    private LinearLayout createParentLayout(Context context) {
        LinearLayout parent = new LinearLayout(context);
        parent.setBackgroundDrawable(new RoundCorner(context, 0XFFFFFFFF));
        parent.setOrientation(LinearLayout.VERTICAL);
        // The card width is the scaled width itself. Gravity CENTER centers the card inside the
        // ScrollView, which is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        parent.setLayoutParams(params);
        return parent;
    }

    private TextView createTextView(Context context) {

        // LinearLayout converts these FrameLayout params when the view is added, keeping the width
        // and height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER_VERTICAL);
        tip.setTextColor(0xFF1B1B1B);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        tip.setLayoutParams(lp);
        int padding = mLayoutWidth * 30 / 600;
        // There is no top padding, so the text sits right under the title. The sides and bottom
        // get 30/600 of the width.
        tip.setPadding(padding, 0, padding, padding);
        return tip;
    }

    private void init(Context context) {
        // This must run before createLinearLayout, because all of its helpers read mLayoutWidth.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        View linearLayout = createLinearLayout(context);
        addView(linearLayout);
    }

    public void setDefineListener(View.OnClickListener listener) {
        mBottom.setOnClickListener(listener);
    }

    public void setTip(String tip) {
        mTipText.setText(tip);
    }

    public void setTitle(String tip) {
        mTitleLayout.setText(tip);
    }
}
