/*
 * A check box with a tappable text beside it (the user agreement row). Starts unticked.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * A horizontal row with the box on the left and the text on the right, vertically centred. Sizes
 * are given in the 600-unit design width from LayoutUtils.
 */
public class CheckBoxLayout extends LinearLayout {

    private CheckBox mCheckBox;
    private TextView mTextView;

    public CheckBoxLayout(Context context) {
        super(context);
        int layoutWidth = LayoutUtils.getLayoutWidth(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Adds a top gap only, using integer maths. A 1080 px shorter side gives layoutWidth 972,
        // so 20*972/600 = 32 px.
        setPadding(0, 20 * layoutWidth / 600, 0, 0);
        mCheckBox = new CheckBox(context);
        mTextView = new TextView(context);
        // The size is set in raw pixels, so it scales with the screen and ignores the system font
        // scale. With layoutWidth 972 it is 26*972/600 = 42 px.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * layoutWidth / 600);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mCheckBox);
        addView(mTextView);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Only the box itself toggles the checked state; tapping the text goes to the separate text
     * click listener.
     */
    public void setOnBoxChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    public void setOnTextClickListener(OnClickListener listener) {
        mTextView.setOnClickListener(listener);
    }

    /**
     * Reflects the box alone, since the text beside it has no checked state.
     */
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }
}
