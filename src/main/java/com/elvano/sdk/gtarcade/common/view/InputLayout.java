/*
 * One input row of the SDK's cards: a rounded white box holding a label (hidden while it has no text)
 * and an edit text that fills the rest. Sizes scale from LayoutUtils.getLayoutWidth on a 600-unit scale.
 * Subclasses add views in init after calling super.init, and may size icons with mIconWidth.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * Children go in order label, then edit text; because addView appends in a horizontal row, views a
 * subclass adds after super.init sit to the right of the field.
 */
public class InputLayout extends LinearLayout {

    /**
     * Base width for every size below; each size is n * mLayoutWidth / 600 in integer math, e.g.
     * at 720 the row height 80 gives 96 px.
     */
    protected int mLayoutWidth;
    protected int mIconWidth;
    protected EditText mEditText;
    private TextView mLabel;

    public InputLayout(Context context) {
        this(context, 0);
    }

    /**
     * init runs from this constructor, so an overriding init in a subclass runs before that
     * subclass's own field initializers, which then overwrite anything init stored in fields that
     * have them.
     */
    public InputLayout(Context context, int type) {
        super(context);
        init(context, type);
    }

    protected void init(Context context, int type) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        mIconWidth = 60 * mLayoutWidth / 600;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable background = new RoundCorner(context, 0xFFFFFFFF);
        // mLayoutWidth / 600 is 0 for widths below 600, so Math.max keeps a 1 px border; at 1080
        // it is still 1.
        background.setStroke(Math.max(1, mLayoutWidth / 600), 0xFFC6C6C6);
        setBackgroundDrawable(background);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 80 * mLayoutWidth / 600);
        params.topMargin = 20 * mLayoutWidth / 600;
        setLayoutParams(params);

        mLabel = new TextView(context);
        mLabel.setTextColor(0xFF414141);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * mLayoutWidth / 600);
        mLabel.setGravity(Gravity.CENTER_VERTICAL);
        mLabel.setSingleLine(true);
        mLabel.setPadding(20 * mLayoutWidth / 600, 0, 0, 0);
        mLabel.setLayoutParams(new LayoutParams(150 * mLayoutWidth / 600, LayoutParams.MATCH_PARENT));
        mLabel.setVisibility(View.GONE);
        addView(mLabel);

        mEditText = new EditText(context);
        // Dropping the EditText's own background leaves the rounded box as the field's only frame.
        mEditText.setBackgroundDrawable(null);
        mEditText.setSingleLine(true);
        mEditText.setTextColor(0xFF1B1B1B);
        mEditText.setHintTextColor(0xFFA7A6AB);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * mLayoutWidth / 600);
        mEditText.setGravity(Gravity.CENTER_VERTICAL);
        mEditText.setPadding(20 * mLayoutWidth / 600, 0, 20 * mLayoutWidth / 600, 0);
        // Width 0 with weight 1 gives the field all the space that the label and any later
        // fixed-size views leave.
        mEditText.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(mEditText);
    }

    /** The label. */
    public void setText(String text) {
        mLabel.setText(text);
        // Null and "" both hide the label, handing its 150/600 width back to the field.
        mLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    /** The field's contents. */
    public void setEditText(String text) {
        mEditText.setText(text);
    }

    /**
     * Returns the field's contents, not the label set by setText.
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setMaxLenght(int length) {
        // Replaces every existing filter with this one length filter, so a later call sets a new
        // limit.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setPassword(boolean password) {
        // Both branches overwrite any type set through setInputType, so whichever of the two is
        // called last decides.
        mEditText.setInputType(password
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT);
    }
}
