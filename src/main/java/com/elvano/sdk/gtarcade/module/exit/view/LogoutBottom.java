/*
 * Builds the two-button footer used by the exit dialog. It is a vertical layout whose first child
 * is a one-pixel grey divider and whose second is a horizontal row of left button, one-pixel grey
 * separator and right button. The row is mLayoutWidth * 94 / 600 pixels high, and the buttons
 * share its width equally through weight 1. Callers set texts, click listeners and visibility
 * through the public setters after construction.
 */
package com.elvano.sdk.gtarcade.module.exit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.BottomRoundCorner;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class LogoutBottom extends LinearLayout {

	private int mLayoutWidth;

	private Button mLeftButton;

	private Button mRightButton;

	public LogoutBottom(Context context) {
		super(context);
		// The divider sits above the button row.
		setOrientation(VERTICAL);
		// -1 asks init for the default top margin.
		init(context, -1);
	}

	public LogoutBottom(Context context, int topMargin) {
		super(context);
		setOrientation(VERTICAL);
		init(context, topMargin);
	}

	private Button createButton(Context context, Drawable drawable, int id) {
		Button button = new Button(context);
		button.setTextColor(0xffff6815);
		// Text size is mLayoutWidth * 38 / 600 and vertical padding mLayoutWidth * 20 / 600, e.g.
		// 38 px and 20 px at a width of 600.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38
				/ 600);
		button.setBackgroundDrawable(drawable);
		button.setGravity(Gravity.CENTER);
		int d = mLayoutWidth * 20 / 600;
		button.setPadding(0, d, 0, d);
		// Width 0 with weight 1 lets both buttons split whatever space the separator leaves.
		button.setLayoutParams(new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT, 1));
		return button;
	}

	/**
	 * Full-width divider 1 pixel high; createLine is its vertical counterpart, 1 pixel wide and
	 * full height.
	 */
	private TextView createH(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(0xffb5b3b4);
		textView.setLayoutParams(params);
		return textView;
	}

	private TextView createLine(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,
				LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(0xffb5b3b4);
		textView.setLayoutParams(params);
		return textView;
	}

	private void init(Context context, int topMargin) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		// Any negative margin, such as the -1 from the one-argument constructor, becomes
		// mLayoutWidth * 20 / 600; zero is kept as given.
		if (topMargin < 0) {
			topMargin = mLayoutWidth * 20 / 600;
		}

		LinearLayout bgLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mLayoutWidth * 94
						/ 600);
		params.topMargin = topMargin;
		// These params carry this footer's own height and top margin, and they apply once it is
		// added to a LinearLayout parent.
		setLayoutParams(params);

		int id = 0;
		// Both backgrounds are selectors built from the same white RoundCorner and grey
		// BottomRoundCorner, differing only in the boolean passed to BottomRoundCorner.
		Drawable leftBackground = DrawableUtils.newSelector(new RoundCorner(
				context, Color.WHITE), new BottomRoundCorner(context,
				0xffdedcdc, true));
		mLeftButton = createButton(context, leftBackground, id);

		Drawable rightBackground = DrawableUtils.newSelector(new RoundCorner(
				context, Color.WHITE), new BottomRoundCorner(context,
				0xffdedcdc, false));
		mRightButton = createButton(context, rightBackground, id);

		TextView line = createLine(context);

		bgLayout.addView(mLeftButton);
		bgLayout.addView(line);
		bgLayout.addView(mRightButton);

		addView(createH(context));
		addView(bgLayout);
	}

	public void setLeftButtonListener(OnClickListener leftClickListener) {
		mLeftButton.setOnClickListener(leftClickListener);
	}

	public void setLeftText(String string) {
		mLeftButton.setText(string);
	}

	public void setRightButtonListener(OnClickListener rightClickListener) {
		mRightButton.setOnClickListener(rightClickListener);
	}

	public void setRightText(String string) {
		mRightButton.setText(string);
	}

	/**
	 * GONE removes a button from the row, so the other one, still weighted 1, takes all the width
	 * left beside the separator.
	 */
	public void setVisible(boolean isLeft, boolean isRight) {
		mLeftButton.setVisibility(isLeft ? View.VISIBLE : View.GONE);
		mRightButton.setVisibility(isRight ? View.VISIBLE : View.GONE);
	}
}
