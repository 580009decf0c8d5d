/*
 * Shows a result screen with a title bar, a message and one button inside a rounded, scrollable
 * panel sized from the layout width. The constructor builds the views empty. setContents fills in
 * the texts later, setBackAndClosed chooses the title controls and setUpdataFinishListener wires
 * the button.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class GuestUpgradeSuccessLayout extends ScrollView {
    private int mLayoutWidth;
    private UpgradePasswrodBtn mFinishBtn;
    private TextView tv;
    private TitleLayout title;

    public GuestUpgradeSuccessLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Keeps title, tv and mFinishBtn in fields so the public setters can reach them; the add order
     * is the display order.
     */
    private LinearLayout createLinearLayout(Context context) {
        title = new TitleLayout(context);
        tv = createTextViewLayout(context);
        mFinishBtn = new UpgradePasswrodBtn(context);
        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(title);
        linearLayout.addView(tv);
        linearLayout.addView(mFinishBtn);
        return linearLayout;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout parentLayout = new LinearLayout(context);
        RoundCorner backBg = new RoundCorner(context, 0xf2eeeeee);
        parentLayout.setBackgroundDrawable(backBg);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        // A width of 600 gives 30 px of padding on the sides and bottom and none on top.
        int padding = mLayoutWidth * 30 / 600;
        parentLayout.setPadding(padding, 0, padding, padding);
        FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(mLayoutWidth,
                LayoutParams.WRAP_CONTENT);
        parentLayoutParams.leftMargin = mLayoutWidth * 20 / 600;
        parentLayoutParams.rightMargin = mLayoutWidth * 20 / 600;
        parentLayout.setLayoutParams(parentLayoutParams);
        return parentLayout;
    }

    private TextView createTextViewLayout(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xff1b1b1b);
        // Text size is in raw pixels, 30/600 of the width, so a width of 600 gives 30 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        // Integer division runs left to right: a width of 700 gives 14000 / 600 = 23, then 23 / 2
        // = 11. The right side gets no padding.
        int padding = mLayoutWidth * 20 / 600 / 2;
        textView.setPadding(padding, padding, 0, padding);
        return textView;
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        LinearLayout linearLayout = createLinearLayout(context);
        addView(linearLayout);
    }

    public void setBackAndClosed(boolean enableBack, boolean enableClose) {
        title.setEnableBack(enableBack);
        title.setEnableClose(enableClose);
    }

    public void setContents(String titleText, int color, CharSequence tvContent, String btnContent) {
        title.setText(titleText);
        // -1 keeps the title's current color. Opaque white 0xffffffff is also -1 as an int, so
        // that color cannot be applied through this method.
        if (color != -1) {
            title.setTextColor(color);
        }
        tv.setText(tvContent);
        mFinishBtn.setBtnText(btnContent);
    }

    /**
     * The listener goes to the inner Button of UpgradePasswrodBtn, not to the row around it.
     */
    public void setUpdataFinishListener(OnClickListener listener) {
        mFinishBtn.setListener(listener);
    }
}
