/*
 * Builds a horizontal row of two fixed-size buttons: a left one with an orange outline and a right
 * one filled orange, whose fourth selector entry is grey. Each constructor ends in init, which
 * makes both buttons through createButton. The public setters then change the text, colour,
 * background, listener, enabled state or visibility of one side or both.
 */
package com.mellerel.forgoogle.ooap.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.mellerel.forgoogle.ooap.LayoutUtils;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.view.UnClickableBtn;

public class BtnLayout extends LinearLayout {
	private Button mLeftButton, mRightButton;
	public BtnLayout(Context context) {
		// Defaults are no gap between the buttons and a 20dp corner radius.
		this(context, 0, LayoutUtils.dpToPx(context, 20));
	}
	public BtnLayout(Context context,  int corner) {
		this(context, 0, corner);
	}
	public BtnLayout(Context context, int margin, int corner) {
		super(context);
		init(context, margin, corner);
	}
	
	private void init(Context context, int margin, int corner){
		int stroke = LayoutUtils.dpToPx(context, 1); 
		// Both selector entries are the same 1dp orange outline, so the left button looks alike in
		// either of those states.
		Drawable leftSelected = DrawableUtils.newSelector(
				new RoundCorner(0, corner, stroke, 0xFFFF9B00), 
				new RoundCorner(0, corner, stroke, 0xFFFF9B00));
		Drawable rightSelected = DrawableUtils.newSelector(
				new RoundCorner(0xFFFF9B00, corner), 
				new RoundCorner(0xFFFF9B00,corner),
				null,
				new RoundCorner(0xFF9B9B9B, corner));
		
		mLeftButton = createButton(context, leftSelected, 0);
		// Only the right button takes the margin, as a gap on its left. With a 20dp margin and two
		// 125dp buttons the row is 125 + 20 + 125 = 270dp wide.
		mRightButton = createButton(context,  rightSelected, margin);

		addView(mLeftButton);
		addView(mRightButton);
		
		// These 28dp side margins last only until a parent adds this row with LayoutParams of its
		// own, as GoogleOOAPOrderLayout does.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = LayoutUtils.dpToPx(context, 28);
		params.rightMargin = LayoutUtils.dpToPx(context, 28);
		
		setLayoutParams(params);
		// Zero makes the row's background transparent.
		setBackgroundColor(0);
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	private Button createButton(Context context, Drawable drawable, int margin) {
		Button button = new UnClickableBtn(context);
		button.setTextColor(Color.WHITE);
		button.setTextSize(12f);
		button.setSingleLine();
		button.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		button.setBackground(drawable);
		button.setPadding(0, 0, 0, 0);
		button.getPaint().setFakeBoldText(true);

		LayoutParams params = new LayoutParams(LayoutUtils.dpToPx(context, 125), LayoutUtils.dpToPx(context, 30));

		// A margin of zero or less leaves the left margin at its default.
		if (margin > 0) {
			params.leftMargin = margin;
		}
		
		params.topMargin = LayoutUtils.dpToPx(context, 0);
		button.setGravity(Gravity.CENTER);
		button.setLayoutParams(params);
		return button;
    }
	
	
	public void setLeftText(String txt){
		mLeftButton.setText(txt);
	}
	
	public void setLeftTextColor(int color){
		mLeftButton.setTextColor(color);
	}
	
	public void setRightText(String txt){
		mRightButton.setText(txt);
	}
	
	public void setRightTextColor(int color){
		mRightButton.setTextColor(color);
	}
	
	public void setLeftDrawable(Drawable drawable){
		mLeftButton.setBackground(drawable);
	}
	
	public void setRightButtonListener(OnClickListener listener){
		mRightButton.setOnClickListener(listener);
	}
	
	public void setLeftButtonListener(OnClickListener listener){
		mLeftButton.setOnClickListener(listener);
	}
	
	/**
	 * Selected and enabled are set together so the selector drawable and tap handling agree; false
	 * blocks taps on that button.
	 */
	public void setClickable(boolean leftBtn, boolean rightBtn){
		mLeftButton.setSelected(leftBtn);
		mLeftButton.setEnabled(leftBtn);
		mRightButton.setSelected(rightBtn);
		mRightButton.setEnabled(rightBtn);
	}
	
	public void setVisible(boolean leftBtn, boolean rightBtn){
		// GONE rather than INVISIBLE, so a hidden button gives up its 125dp and the other one is
		// centred alone.
		mLeftButton.setVisibility(leftBtn ? View.VISIBLE : View.GONE);
		mRightButton.setVisibility( rightBtn ? View.VISIBLE : View.GONE);
	}
	
	
}
