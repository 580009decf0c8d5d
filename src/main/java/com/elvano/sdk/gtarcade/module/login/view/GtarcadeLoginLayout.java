/*
 * Builds a scrollable login card with, from top to bottom: a title with back enabled, an account
 * field with a saved-account drop-down, a password field, and a numeric captcha field. Below them
 * come a sign-up and login button row, and a bottom row with a hidden guest link and a
 * forgot-password link. All sizes scale from LayoutUtils.getLayoutWidth on a 600-unit scale. The
 * login button checks the captcha, then the listener and the field rules, and only then passes the
 * username, password, captcha text and captcha key to the onLoginListener.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.mellerel.forgoogle.ooap.view.BtnLayout;
import com.elvano.sdk.gtarcade.common.view.CaptchaLayout;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class GtarcadeLoginLayout extends ScrollView {
    private InputLayout mLoginLayout;
    private InputLayout mPasswordLayout;
    private int mLayoutWidth;
    
    private BtnLayout mBtnLayout;
    private TextView mForgetPswText;
    private TextView mGuestLoginText;
    /**
     * Null until setOnLoginListener is called, and login taps are ignored while it is null.
     */
    private onLoginListener mOnLoginListener;
    private CaptchaLayout mCaptchaLayout;

    public GtarcadeLoginLayout(Context context) {
        super(context);
        init(context);
    }

    private LinearLayout createLinearLayout(Context context) {
        TitleLayout titleLayout = new TitleLayout(context);
        titleLayout.setText(Tools.getString(context, "gta_login_to_gtacade"));
        titleLayout.setEnableBack(true);

        // Declared as InputLayout but built as AccountInputLayout, which adds the saved-account
        // drop-down to this field.
        mLoginLayout = new AccountInputLayout(context);
        mLoginLayout.setMaxLenght(50);
        mLoginLayout.setText(Tools.getString(context, "gta_account"));
        mLoginLayout.setHint(Tools.getString(context, "gta_email"));

        mPasswordLayout = new InputLayout(context);
        mPasswordLayout.setText(Tools.getString(context, "gta_password"));
        mPasswordLayout.setHint(Tools.getString(context, "gta_password"));
        mPasswordLayout.setPassword(true);

        mCaptchaLayout = new CaptchaLayout(context);
        mCaptchaLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        
        mBtnLayout = new BtnLayout(context);
        mBtnLayout.setLeftText(Tools.getString(context, "gta_sign_up"));
        mBtnLayout.setRightText(Tools.getString(context, "gta_login"));
        mBtnLayout.setRightButtonListener(new OnClickListener(){
			@Override
            public void onClick(View v) {
				// The captcha check runs first; if it fails, the account and password rules are
				// not evaluated at all.
				if(!mCaptchaLayout.isCorrect()){
					return;
				}
				// inputLegitimate runs only when a listener exists, because && stops at the null
				// check.
				if(mOnLoginListener!=null && inputLegitimate()){
					mOnLoginListener.onClick(mLoginLayout.getText(), mPasswordLayout.getText(), mCaptchaLayout.getText(), mCaptchaLayout.getCaptchaKey());
				}
            }
        });
    
        RelativeLayout bottomLayout = createBottomLayout(context);
        LinearLayout parentLayout = createParentLayout(context);
        // Children are stacked top to bottom in this order, so reordering these calls reorders the
        // form.
        parentLayout.addView(titleLayout);
        parentLayout.addView(mLoginLayout);
        parentLayout.addView(mPasswordLayout);
        parentLayout.addView(mCaptchaLayout);
        parentLayout.addView(mBtnLayout);
        parentLayout.addView(bottomLayout);
        return parentLayout;

    }
    
    private LinearLayout createParentLayout(Context context){
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setBackgroundDrawable(new RoundCorner(context, 0xf2eeeeee));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        // At width 600 the card has 30 px of inner padding and 20 px margins on each side. The
        // card itself is mLayoutWidth wide, so the margins are added on top of that width.
        int padding = 30*mLayoutWidth/600;
        parentLayout.setPadding(padding, 0, padding, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mLayoutWidth,LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = mLayoutWidth*20/600;
        layoutParams.rightMargin = mLayoutWidth*20/600;
        parentLayout.setLayoutParams(layoutParams);
    	return parentLayout;
    }

    private RelativeLayout createBottomLayout(Context context) {
        RelativeLayout bottomLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top and bottom padding scale the same way, giving 20 and 30 px at width 600.
        bottomLayout.setPadding(0, mLayoutWidth * 20 / 600, 0, mLayoutWidth * 30 / 600);
        bottomLayout.setLayoutParams(relativeParams);

        mGuestLoginText = createGuestLayout(context);
        mGuestLoginText.setText(Tools.getString(context, "gta_play_as_guest"));
        
        mForgetPswText = createForgetPswLayout(context);
        mForgetPswText.setText(Tools.getString(context, "gta_forgot_password"));

        bottomLayout.addView(mGuestLoginText);
        bottomLayout.addView(mForgetPswText);
        return bottomLayout;
    }

    private TextView createGuestLayout(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xff414141);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        textView.setPadding(mLayoutWidth * 10 / 600, 0, 0, 0);
        // Hidden by default; only setEnableGuest(true) makes the guest link visible.
        textView.setVisibility(View.GONE);
        return textView;
    }

    private TextView createForgetPswLayout(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xff414141);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Right-aligned so forgot-password sits opposite the guest link, which has no rules and
        // stays at the left.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textView.setLayoutParams(params);
        textView.setPadding(0, 0, mLayoutWidth * 10 / 600, 0);
        return textView;
    }

    private void init(Context context) {
        // This must be set before the children are built, because every size in createLinearLayout
        // and its helpers reads mLayoutWidth; if they were built earlier, all sizes would be 0.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createLinearLayout(context));
    }
    
    public void setEnableGuest(boolean enable){
    	mGuestLoginText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
    
    public void setGuestLoginListener(OnClickListener listener){
    	mGuestLoginText.setOnClickListener(listener);
    }
    
    public void setForgetPswListener(OnClickListener listener){
    	mForgetPswText.setOnClickListener(listener);
    }

    
    public void setUsername(String username){
    	// Fills only the account edit text; the password and captcha fields are left unchanged.
    	mLoginLayout.setEditText(username);
    }
    
    public void setOnRegisterListener(OnClickListener listener){
    	mBtnLayout.setLeftButtonListener(listener);
    }
    
    public void setOnLoginListener(onLoginListener onLoginListener){
    	this.mOnLoginListener = onLoginListener;
    }
    
    private boolean inputLegitimate(){
    	// The checks run in order and stop at the first failure, so the password is checked only
    	// after the account passes.
    	if(!Tools.isAccountLegitimate(mLoginLayout)){
    		return false;
    	}
        if (!Tools.isPswLegitimateEx(mPasswordLayout)) {
			return false;
		}
        return true;
	}
    
    public void showCaptcha(String key){
    	// The first call shows the captcha with the given key; while it is shown, later calls
    	// refresh it and do not use key.
    	if(!mCaptchaLayout.isShown()){
    		mCaptchaLayout.show(key);
    	}else{
    		mCaptchaLayout.refresh();
    	}
    }
    
    /**
     * This is a class rather than an interface, with an empty onClick, so callers subclass it and
     * override onClick; an instance that does not override it does nothing on login.
     */
    public static class onLoginListener{
    	public void onClick(String username, String password, String captcha, String captchaKey){};
    }
}
