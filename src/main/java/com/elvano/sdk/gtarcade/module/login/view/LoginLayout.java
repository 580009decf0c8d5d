/*
 * Builds the welcome login screen as a scrolling card. From top to bottom it holds a title with
 * back navigation off, a guest button, an account login button, a LogInWithLineLayout row and an
 * OAuthLayout row of provider buttons. init reads the shared layout width first, because every
 * margin, padding and the card width are derived from it as width * N / 600. All fields are
 * assigned during construction, so callers can wire behavior through the setters at any point
 * afterwards, either attaching click listeners or toggling the guest button.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.LogInWithLineLayout;
import com.elvano.sdk.gtarcade.common.view.LoginButton;
import com.elvano.sdk.gtarcade.common.view.OAuthLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;
import com.elvano.sdk.gtarcade.constant.Constants;

public class LoginLayout extends ScrollView {

    private LoginButton mGtarcadeLoginButton;
    private LoginButton mGuestLoginButton;

    /**
     * The width every size scales against, with 600 as the reference width. It must be set before
     * any create method runs.
     */
    private int mLayoutWidth;
    private OAuthLayout mOAuthLayout;

    public LoginLayout(Context context) {
        super(context);
        init(context);
    }

    private LoginButton createGtarcadeLoginButton(Context context) {
        LoginButton mGtarcadeLoginButton;
        mGtarcadeLoginButton = new LoginButton(context);
        mGtarcadeLoginButton.setText(Tools.getString(context, "gta_login_with_gtacade"));
        mGtarcadeLoginButton.setBackgroundColor(0xFFFFBC31, 0xFFFFA72B);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Gap below the guest button. For example, a width of 720 gives 720*20/600 = 24 px, and a
        // width of 500 gives 16 after integer truncation.
        layoutParams.topMargin = mLayoutWidth * 20 / 600;
        mGtarcadeLoginButton.setLayoutParams(layoutParams);
        return mGtarcadeLoginButton;
    }

    private LoginButton createGuestLoginButton(Context context) {
        LoginButton mGuestLoginButton;
        mGuestLoginButton = new LoginButton(context);
        mGuestLoginButton.setText(Tools.getString(context, "gta_play_as_guest_no_arrow"));
        mGuestLoginButton.setBackgroundColor(0xFFFF7D12, 0xFFFF680F);
        // No top margin, so this button sits directly under the title.
        mGuestLoginButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return mGuestLoginButton;
    }

    private LinearLayout createLinearLayout(Context context) {
        LinearLayout ll;
        TitleLayout tl = new TitleLayout(context);
        tl.setText(Tools.getString(context, "gta_welcome"));
        tl.setEnableBack(false);
        mGuestLoginButton = createGuestLoginButton(context);
        mGtarcadeLoginButton = createGtarcadeLoginButton(context);
        LogInWithLineLayout loginWithLineLayout = new LogInWithLineLayout(context);
        mOAuthLayout = new OAuthLayout(context);
        // The OAuthLayout has its own GTArcade button, which is hidden here so that
        // mGtarcadeLoginButton is the only one shown on this screen.
        mOAuthLayout.getGtarcadeButton().setVisibility(View.GONE);
        // Each Constants flag only hides its button. The button still exists, so the getters and
        // listener setters below work whatever the flags say.
        if (!Constants.FACEBOOK_VISIBILITY){
            mOAuthLayout.getFacebookButton().setVisibility(View.GONE);
        }
        if (!Constants.TWITTER_VISIBILITY){
            mOAuthLayout.getTwitterButton().setVisibility(View.GONE);
        }
        if (!Constants.GOOGLE_VISIBILITY){
            mOAuthLayout.getGoogleButton().setVisibility(View.GONE);
        }
        // The order of the addView calls is the on-screen order from top to bottom.
        ll = createParentLayout(context);
        ll.addView(tl);
        ll.addView(mGuestLoginButton);
        ll.addView(mGtarcadeLoginButton);
        ll.addView(loginWithLineLayout);
        ll.addView(mOAuthLayout);
        return ll;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout parent = new LinearLayout(context);
        parent.setBackgroundDrawable(new RoundCorner(context, 0xF2EEEEEE));
        parent.setOrientation(LinearLayout.VERTICAL);
        // Padding goes on the sides and bottom only, with the top left at zero. For example, a
        // width of 600 gives 30 px.
        int padding = mLayoutWidth * 30 / 600;
        parent.setPadding(padding, 0, padding, padding);
        // ScrollView is a FrameLayout, so the card takes FrameLayout params. Its width is fixed to
        // the scaled width instead of matching the parent, with 20/600 of that width as margin on
        // each side.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth, LayoutParams.WRAP_CONTENT);
        params.leftMargin = mLayoutWidth * 20 / 600;
        params.rightMargin = mLayoutWidth * 20 / 600;
        parent.setLayoutParams(params);
        return parent;
    }

    private void init(Context context) {
        // This has to come first, because the create methods read mLayoutWidth. At its default of
        // 0, every margin, every padding and the card width would all be 0.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        LinearLayout linearLayout = createLinearLayout(context);
        addView(linearLayout);
    }

    public View getFacebookButton(){
        return mOAuthLayout.getFacebookButton();
    }

    public View getTwitterButton() {
        return mOAuthLayout.getTwitterButton();
    }

    public void setEnableGuest(boolean enable) {
        // GONE is used instead of INVISIBLE, so the vertical layout closes the gap and the account
        // button moves up.
        mGuestLoginButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setFacebookClickListener(View.OnClickListener listener) {
        mOAuthLayout.getFacebookButton().setOnClickListener(listener);
    }

    public void setGoogleClickListener(View.OnClickListener listener) {
        mOAuthLayout.getGoogleButton().setOnClickListener(listener);
    }

    public void setGtarcadeClickListener(View.OnClickListener listener) {
        mGtarcadeLoginButton.setOnClickListener(listener);
    }

    public void setGuestClickListener(View.OnClickListener listener) {
        mGuestLoginButton.setOnClickListener(listener);
    }

    /**
     * Attaches the listener to the same Twitter button that setTwitterClickListener uses.
     */
    public void setTwitter(View.OnClickListener listener) {
        mOAuthLayout.getTwitterButton().setOnClickListener(listener);
    }

    public void setTwitterClickListener(View.OnClickListener listener) {
        mOAuthLayout.getTwitterButton().setOnClickListener(listener);
    }
}
