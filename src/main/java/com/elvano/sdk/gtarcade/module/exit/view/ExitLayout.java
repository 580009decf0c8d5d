/*
 * Builds an exit confirmation dialog as a ScrollView holding one rounded white vertical panel: a
 * title bar without a back button, a centered tip line and a LogoutBottom row of two buttons.
 * Every size is scaled from LayoutUtils.getLayoutWidth against a 600-pixel baseline. By default
 * the right button fires the define listener and the left one the cancel listener. Callers can
 * instead replace either button's click handler outright, or change the title, tip and button
 * texts afterwards.
 */
package com.elvano.sdk.gtarcade.module.exit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class ExitLayout extends ScrollView {
	private int mLayoutWidth;

	private TextView mTipText;

	private TitleLayout mTitleLayout;

	private LogoutBottom mBottom;

	private ExitLayout.onLogoutCancelListener mCancelListener;
	private ExitLayout.onLogoutDefineListener mDefineListener;

	public ExitLayout(Context context) {
		super(context);
		init(context);
	}

	private View createLinearLayout(Context context) {
		mTitleLayout = new TitleLayout(context);
		mTitleLayout.setEnableBack(false);

		mTitleLayout.setText(Tools.getString(context, "gta_logout"));
		mTitleLayout.setTextColor(Color.BLACK);

		mTipText = createTextView(context);
		mTipText.setText(Tools.getString(context, "gta_sure_to_logout"));

		mBottom = new LogoutBottom(context);
		Log.e("result", "click: " + Tools.getString(context, "gta_ok"));
		mBottom.setRightText(Tools.getString(context, "gta_ok"));
		mBottom.setLeftText(Tools.getString(context, "gta_cancel"));
		// The wrappers read the listener fields at click time, so listeners set after construction
		// still take effect, and a null one makes the click do nothing.
		mBottom.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDefineListener != null) {
					mDefineListener.onClick();
				}
			}
		});
		mBottom.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelListener != null) {
					mCancelListener.onClick();
				}
			}
		});

		LinearLayout parent = createParentLayout(context);
		parent.addView(mTitleLayout);
		parent.addView(mTipText);
		parent.addView(mBottom);
		return parent;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundDrawable(new RoundCorner(context, Color.WHITE));
		layout.setOrientation(LinearLayout.VERTICAL);
		// LayoutParams here is the FrameLayout kind that ScrollView inherits; the panel is
		// mLayoutWidth wide and centered.
		LayoutParams params = new LayoutParams(mLayoutWidth,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		layout.setLayoutParams(params);
		return layout;
	}

	private TextView createTextView(Context context) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xff1b1b1b);
		// Text size and bottom padding are both mLayoutWidth * 30 / 600 pixels, e.g. a layout
		// width of 720 gives 36 px text and 36 px padding.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30
				/ 600);
		textView.setLayoutParams(params);
		textView.setPadding(0, 0, 0, mLayoutWidth * 30 / 600);
		return textView;
	}

	private void init(Context context) {
		// The width must be read before the children are built, because createParentLayout and
		// createTextView size themselves from it; otherwise it would still be 0.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	public void setButtonText(String left, String right) {
		mBottom.setLeftText(left);
		mBottom.setRightText(right);
	}

	public void setLogoutCancelListener(ExitLayout.onLogoutCancelListener cancelListener) {
		mCancelListener = cancelListener;
	}

	public void setLogoutDefineListener(ExitLayout.onLogoutDefineListener defineListener) {
		mDefineListener = defineListener;
	}

	/**
	 * This replaces the wrapper set in createLinearLayout, so afterwards the cancel listener no
	 * longer fires from the left button.
	 */
	public void setOnLeftButtonClickListener(OnClickListener leftListener) {
		LogUtils.e("listener");
		mBottom.setLeftButtonListener(leftListener);
	}

	/**
	 * Likewise replaces the wrapper, so the define listener no longer fires from the right button.
	 */
	public void setOnRightButtonClickListener(OnClickListener rightListener) {
		mBottom.setRightButtonListener(rightListener);
	}

	public void setTip(String text) {
		mTipText.setText(text);
	}

	public void setTitle(String title) {
		mTitleLayout.setText(title);
	}

	/**
	 * Plain classes with an empty onClick rather than interfaces; callers subclass them and
	 * override onClick.
	 */
	public static class onLogoutCancelListener {
		public void onClick() {
		}
	}

	public static class onLogoutDefineListener {
		public void onClick() {
		}
	}
}
