/*
 * Wraps one full-width button in a horizontal row whose height, top margin, text size and padding
 * all scale from the layout width. The button's background comes from two rounded colors passed to
 * DrawableUtils.newSelector. Callers set its label and click listener through the two setters.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class UpgradePasswrodBtn extends LinearLayout {
    private int mLayoutWidth;
    private Button btn;
    public UpgradePasswrodBtn forgetpasswordBtn;

    public UpgradePasswrodBtn(Context context) {
        super(context);
        // -1 asks init to use the default top margin.
        init(context, -1);
    }

    private Button createButton(Context context, Drawable drawable, int topMargin) {
        Button btn = new Button(context);
        btn.setTextColor(0xffffffff);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 35 / 600);
        RoundCorner corner = new RoundCorner(context, 0xffffbc31);
        RoundCorner corner1 = new RoundCorner(context, 0xffffa72b);
        Drawable backscreenbd = DrawableUtils.newSelector(corner, corner1);
        btn.setBackgroundDrawable(backscreenbd);
        btn.setGravity(Gravity.CENTER);
        // Vertical padding only, 20/600 of the width.
        int padding = mLayoutWidth * 20 / 600;
        btn.setPadding(0, padding, 0, padding);
        // Zero width with weight 1 makes the button fill the row's width; MATCH_PARENT height
        // fills the row's fixed height.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        btn.setLayoutParams(btnParams);
        return btn;

    }

    private void init(Context context, int topMargin) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        // Any negative value falls back to 20/600 of the width, which is 20 at a width of 600.
        if (topMargin < 0) {
            topMargin = mLayoutWidth * 20 / 600;
        }
        // Row height is 94/600 of the width: 600 gives 94, and 700 gives 65800 / 600 = 109.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                mLayoutWidth * 94 / 600);
        layoutParams.topMargin = topMargin;
        setLayoutParams(layoutParams);
        Drawable backup_btn = DrawableUtils.newSelector(new RoundCorner(context, 0xffff7d12), new
                RoundCorner(context, 0xffff680f));
        btn = createButton(context, backup_btn, topMargin);
        addView(btn);
    }


    public void setBtnText(String s) {
        btn.setText(s);
    }


    public void setListener(OnClickListener listener) {
        btn.setOnClickListener(listener);
    }
}
