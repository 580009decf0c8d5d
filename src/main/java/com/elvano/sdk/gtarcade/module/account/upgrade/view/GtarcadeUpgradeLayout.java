/*
 * Builds a scrollable sign-up form: a title bar, an account field with the email input type, a
 * masked password field, an agreement checkbox row and one button, all sized from a layout width
 * read once at construction. The builders keep their views in fields, and the public setters later
 * use those fields to wire callbacks. A button click checks the agreement, then the account, then
 * the password, and hands the entered texts to the caller's listener only when every check passes.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.mellerel.forgoogle.ooap.view.BtnLayout;
import com.elvano.sdk.gtarcade.common.view.CheckBoxLayout;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class GtarcadeUpgradeLayout extends ScrollView {
	/**
	 * Base width from LayoutUtils; each padding and margin below is this width times some units
	 * over 600.
	 */
	private int mLayoutWidth;
	private InputLayout mAccountLayout;
	private InputLayout mPasswordLayout;
	private CheckBoxLayout mProtocalLayout;
	private BtnLayout mBtnLayout;
	private TitleLayout mTitleLayout;

	/**
	 * Receives the entered account and password, and is called only after the checks in
	 * setonUpdataListener pass.
	 */
	public interface onUpdataListener {
		void onClick(String account, String password);
	}

	public GtarcadeUpgradeLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Puts the agreement checkbox in its own full-width row and keeps it in mProtocalLayout, which
	 * the click checks and setOnProtocalListener read.
	 */
	private LinearLayout createBoxs(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mProtocalLayout = new CheckBoxLayout(context);
		mProtocalLayout.setText(
				Tools.getString(context, "gta_agree_to_use"));
		mProtocalLayout.setTextColor(0xff09a5ff);
		linearLayout.addView(mProtocalLayout);
		linearLayout.setLayoutParams(linearLayoutParams);
		return linearLayout;
	}

	private BtnLayout createBtnLayout(Context context) {
		BtnLayout btn = new BtnLayout(context, 0);
		btn.setVisible(true, false);
		btn.setLeftText(Tools.getString(context, "gta_sign_up"));
		return btn;
	}

	/**
	 * Assigns mTitleLayout, mAccountLayout, mPasswordLayout and mBtnLayout as a side effect;
	 * showClose and the listener setters depend on them.
	 */
	private LinearLayout createLinearLayout(Context context) {
		TitleLayout title = new TitleLayout(context);
		title.setText(Tools.getString(context, "gta_join_gtarcade"));
		title.setEnableBack(true);
		mTitleLayout = title;
		mAccountLayout = new InputLayout(context);
		// Passes 50 as the account field's maximum length.
		mAccountLayout.setMaxLenght(50);
		mAccountLayout.setText(
				Tools.getString(context, "gta_account"));
		mAccountLayout
				.setHint(Tools.getString(context, "gta_email"));
		// email address input type
		mAccountLayout.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mPasswordLayout = new InputLayout(context);
		mPasswordLayout.setText(
				Tools.getString(context, "gta_password"));
		mPasswordLayout.setHint(
				Tools.getString(context, "gta_password"));
		mPasswordLayout.setPassword(true);
		LinearLayout boxs = createBoxs(context);
		mBtnLayout = createBtnLayout(context);

		LinearLayout parentLayout = createParentLayout(context);
		// The order of the addView calls is the display order from top to bottom.
		parentLayout.addView(title);
		parentLayout.addView(mAccountLayout);
		parentLayout.addView(mPasswordLayout);
		parentLayout.addView(boxs);
		parentLayout.addView(mBtnLayout);
		return parentLayout;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout parentLayout = new LinearLayout(context);
		RoundCorner backBg = new RoundCorner(context, 0xf2eeeeee);
		parentLayout.setBackgroundDrawable(backBg);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		// Padding is 30/600 of the width on the left, right and bottom, with none on top; a width
		// of 700 gives 21000 / 600 = 35.
		int padding = mLayoutWidth * 30 / 600;
		parentLayout.setPadding(padding, 0, padding, padding);
		FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(
				mLayoutWidth, LayoutParams.WRAP_CONTENT);
		// Side margins are 20/600 of the width with integer truncation: 700 gives 14000 / 600 =
		// 23.
		parentLayoutParams.leftMargin = mLayoutWidth * 20
				/ 600;
		parentLayoutParams.rightMargin = mLayoutWidth * 20
				/ 600;
		parentLayout.setLayoutParams(parentLayoutParams);
		return parentLayout;
	}

	private void init(Context context) {
		// Must be set before createLinearLayout runs, because createParentLayout sizes the panel
		// from this value.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		LinearLayout linearLayout = createLinearLayout(context);
		addView(linearLayout);
	}

	public void setOnProtocalListener(View.OnClickListener listener) {
		mProtocalLayout.setOnTextClickListener(listener);
	}

	/**
	 * Replaces any earlier click handler on the left button.
	 */
	public void setonUpdataListener(final onUpdataListener upgradeListener) {
		mBtnLayout.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// If the agreement is unchecked, a toast is shown and the click stops before
				// either field is checked.
				if (!mProtocalLayout.isChecked()) {
					ToastUtils.show(getContext(), Tools.getString(getContext(),
							"gta_agreen_protocal"));
					return;
				}

				// A failed account or password check ends the click here without calling the
				// listener.
				if (!Tools.isAccountLegitimate(mAccountLayout)) {
					return;
				}
				if (!Tools.isPswLegitimate(mPasswordLayout)) {
					return;
				}

				// A null listener is accepted; the checks above still run, but nothing is
				// reported.
				if (upgradeListener == null) {
					return;
				}

				upgradeListener.onClick(mAccountLayout.getText(),
						mPasswordLayout.getText());
			}
		});
	}
	
	/**
	 * Replaces the title's back control with a close control.
	 */
	public void showClose(){
		mTitleLayout.setEnableBack(false);
		mTitleLayout.setEnableClose(true);
	}
}
