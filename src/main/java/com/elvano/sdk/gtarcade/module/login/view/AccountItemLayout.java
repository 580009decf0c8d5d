/*
 * Builds one saved-account row with a delete icon pinned to the right edge and a single-line
 * username text filling the space to its left, all sized from the layout width on a 600-unit
 * scale. The delete listener is stored as well as attached, so an adapter can read it back from a
 * recycled row and point it at another account.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class AccountItemLayout extends RelativeLayout {
    private ImageView mDeleteImage;
    private TextView mTextView;
    /**
     * The text view's LEFT_OF rule points at this id, so the text sits beside the icon.
     */
    private final int ID_IMAGE = 1;
    private int mLayoutWidth;
    private OnClickListener mDeleteClickListener;

    public AccountItemLayout(Context context) {
        super(context);
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        mDeleteImage = createDeleteImage(context);
        mTextView = createTextView(context);
        addView(mDeleteImage);
        addView(mTextView);
        // With mLayoutWidth 600 the row is at least 94 px tall, the icon 55 px square and the text
        // 35 px; at 1200 each of these doubles.
        setMinimumHeight(94 * mLayoutWidth / 600);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private ImageView createDeleteImage(Context context) {
        LayoutParams layoutParams = new LayoutParams(55 * mLayoutWidth / 600, 55 * mLayoutWidth / 600);
        layoutParams.rightMargin = 15 * mLayoutWidth / 600;
        layoutParams.addRule(ALIGN_PARENT_RIGHT);

        int padding = 10 * mLayoutWidth / 600;
        ImageView deleteImage = new ImageView(context);
        deleteImage.setId(ID_IMAGE);
        deleteImage.setPadding(padding, padding, padding, padding);
        deleteImage.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_clear"));
        deleteImage.setLayoutParams(layoutParams);
        return deleteImage;
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setTextColor(0xff464646);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * mLayoutWidth / 600);
        int padding = 25 * mLayoutWidth / 600;
        textView.setPadding(padding, 0, padding, 0);
        // The MATCH_PARENT width is bounded by the LEFT_OF rule, so long names stop at the icon
        // instead of running under it.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(LEFT_OF, ID_IMAGE);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    public OnClickListener getOnDeleteClickListener(){
    	return mDeleteClickListener;
    }

    public void onDeleteClickListener(OnClickListener l) {
    	this.mDeleteClickListener = l;
        mDeleteImage.setOnClickListener(l);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
