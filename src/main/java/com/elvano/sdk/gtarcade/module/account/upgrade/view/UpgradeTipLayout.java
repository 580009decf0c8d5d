/*
 * Builds a panel that offers to link a guest account to another sign-in, or to bind an email when
 * isBindEmail is true; that flag switches the title and message strings. The type chooses the
 * buttons. With 0, an OAuthLayout is embedded and its four buttons are taken; any other value
 * creates four buttons here but adds only the gtarcade and Facebook ones. The public setters
 * attach click listeners to whichever buttons were stored, and each show method hides the message
 * and three of the four buttons.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.OAuthButton;
import com.elvano.sdk.gtarcade.common.view.OAuthLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;
import com.elvano.sdk.gtarcade.common.view.TwitterButton;

public class UpgradeTipLayout extends ScrollView {
	private int mLayoutWidth;
	private View mGtarcadeButton;
	private View mFacebookButton;
	private View mGoogleButton;
	private View mTwitterButton;
	private TextView mTextView;
	private TitleLayout mTitleLayout;
	/**
	 * 0 selects the OAuthLayout path; 2, 3 and 4 each also call one show method after the link
	 * buttons are built.
	 */
	private int linkType = 0;
	private boolean isBind = false;

	/**
	 * Both values are stored before init, because createLinearLayout and createTextViewLayout read
	 * them.
	 */
	public UpgradeTipLayout(Context context, int type, boolean isBindEmail) {
		super(context);
		linkType = type;
		isBind = isBindEmail;
		init(context);
	}

	private View createLinearLayout(Context context) {
		TitleLayout title = new TitleLayout(context);
		title.setEnableBack(false);
		title.setEnableClose(true);
		if (isBind) {
			title.setText(Tools.getString(context, "gta_bind_email"));
		} else {
			title.setText(Tools.getString(context, "gta_link_accounts"));
		}
		mTitleLayout = title;
		mTextView = createTextViewLayout(context);

		LinearLayout parentLayout = createParentLayout(context);
		parentLayout.addView(mTitleLayout);
		parentLayout.addView(mTextView);
		// Any nonzero type, including 1 or a negative value, takes the link-button path.
		if (linkType != 0) {
			createLinkToButton(parentLayout, context);
		} else {
			createOAuthLayout(parentLayout, context);
		}

		return parentLayout;
	}

	/**
	 * All four buttons are created, so every setter and show method has a view to act on. Only the
	 * gtarcade and Facebook buttons are added to the panel.
	 */
	private void createLinkToButton(LinearLayout parentLayout, Context context) {
		mGtarcadeButton = new OAuthButton(context, "yz_ic_gtarcade",
				Tools.getString(context, "gta_link_gtarcade"));
		mFacebookButton = new OAuthButton(context, "yz_ic_facebook",
				Tools.getString(context, "gta_link_facebook"));
		mGoogleButton = new OAuthButton(context, "yz_ic_google",
				Tools.getString(context, "gta_link_google"));
		mTwitterButton = new TwitterButton(context, "yz_ic_twitter",
				Tools.getString(context, "gta_link_twitter"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Shared top margin of 15/600 of the width, which is 15 at a width of 600.
		lp.topMargin = mLayoutWidth * 15 / 600;
		parentLayout.addView(mGtarcadeButton, lp);
		parentLayout.addView(mFacebookButton, lp);
		// For example, type 2 calls showFacebook, which hides the message and every button but
		// Facebook; type 1 leaves both added buttons and the message visible.
		if (linkType == 2) {
			showFacebook();
		} else if (linkType == 3) {
			showTwitter();
		} else if (linkType == 4) {
			showGoogle();
		}
	}

	private void createOAuthLayout(LinearLayout parentLayout, Context context) {
		OAuthLayout oAuthLayout = new OAuthLayout(context);
		// The button references come from the OAuthLayout, so the setters and show methods act on
		// its buttons; only the OAuthLayout itself is added here.
		mGoogleButton = oAuthLayout.getGoogleButton();
		mGtarcadeButton = oAuthLayout.getGtarcadeButton();
		mFacebookButton = oAuthLayout.getFacebookButton();
		mTwitterButton = oAuthLayout.getTwitterButton();

		parentLayout.addView(oAuthLayout);
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout parentLayout = new LinearLayout(context);
		RoundCorner backBg = new RoundCorner(context, 0xf2eeeeee);
		parentLayout.setBackgroundDrawable(backBg);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = mLayoutWidth * 30 / 600;
		parentLayout.setPadding(padding, 0, padding, padding);
		FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(
				mLayoutWidth, LayoutParams.WRAP_CONTENT);
		parentLayoutParams.leftMargin = mLayoutWidth * 20
				/ 600;
		parentLayoutParams.rightMargin = mLayoutWidth * 20
				/ 600;
		parentLayout.setLayoutParams(parentLayoutParams);
		return parentLayout;
	}

	private TextView createTextViewLayout(Context context) {
		TextView textView = new TextView(context);
		if (isBind) {
			textView.setText(Tools.getString(context,
					"gta_bind_guest_recommend"));
		} else {
			textView.setText(Tools.getString(context, "gta_link_recommend"));
		}

		textView.setTextColor(0xff464646);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30
				/ 600);
		int padding = mLayoutWidth * 20 / 600;
		// Left padding is half of 20/600 of the width and bottom padding is the full amount, so a
		// width of 600 gives 10 and 20.
		textView.setPadding(padding / 2, 0, 0, padding);
		return textView;
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		View layout = createLinearLayout(context);
		addView(layout);
	}

	/**
	 * 设置facebook关联的监听
	 * 
	 * @param listener
	 *            关联监听
	 */
	public void setFacebookUpgradeListener(OnClickListener listener) {
		// Which view receives this depends on the constructor type: an OAuthLayout button for 0,
		// and a button created here otherwise.
		mFacebookButton.setOnClickListener(listener);
	}

	/**
	 * 设置google关联的监听
	 * 
	 * @param listener
	 *            关联监听
	 */
	public void setGoogleUpgradeListener(OnClickListener listener) {
		mGoogleButton.setOnClickListener(listener);
	}

	/**
	 * 关联gt账号监听的监听
	 * 
	 * @param listener
	 *            关联监听
	 */
	public void setGtarcadeUpgradeListener(OnClickListener listener) {
		mGtarcadeButton.setOnClickListener(listener);
	}

	/**
	 * 设置twitter关联的监听
	 * 
	 * @param listener
	 *            关联监听
	 */
	public void setTwitterUpgradeListener(OnClickListener listener) {
		mTwitterButton.setOnClickListener(listener);
	}

	/**
	 * Hides the message and the other three buttons and leaves the Facebook button's visibility as
	 * it is; it can also be called after construction.
	 */
	public void showFacebook() {
		mTextView.setVisibility(View.GONE);
		mGtarcadeButton.setVisibility(View.GONE);
		mTwitterButton.setVisibility(View.GONE);
		mGoogleButton.setVisibility(View.GONE);
	}

	/**
	 * Same pattern as showFacebook, with the Google button left as it is.
	 */
	public void showGoogle() {
		mTextView.setVisibility(View.GONE);
		mGtarcadeButton.setVisibility(View.GONE);
		mFacebookButton.setVisibility(View.GONE);
		mTwitterButton.setVisibility(View.GONE);
	}

	/**
	 * Same pattern, with the Twitter button left as it is.
	 */
	public void showTwitter() {
		mTextView.setVisibility(View.GONE);
		mGtarcadeButton.setVisibility(View.GONE);
		mFacebookButton.setVisibility(View.GONE);
		mGoogleButton.setVisibility(View.GONE);

	}
}
