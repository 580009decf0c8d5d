/*
 * Builds a scrolling registration form with a title, account and password inputs, a captcha, an
 * agreement checkbox and a sign-up button, all stacked in one rounded vertical column. The
 * constructor calls init, which creates every child view and stores the ones the public methods
 * need, so those methods can be called right after construction. Ticking the checkbox switches the
 * button's clickability. setOnRegisterListener makes the button run a chain of checks before it
 * hands the entered values to the caller. showCaptcha either reveals the captcha or reloads it.
 */
package com.elvano.sdk.gtarcade.module.register.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.mellerel.forgoogle.ooap.view.BtnLayout;
import com.elvano.sdk.gtarcade.common.view.CaptchaLayout;
import com.elvano.sdk.gtarcade.common.view.CheckBoxLayout;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class RegisterLayout extends ScrollView {
    private InputLayout         mAccountLayout;
    private BtnLayout           mBtnLayout;
    private CaptchaLayout       mCaptchaLayout;
    private int                 mLayoutWidth;
    private InputLayout         mPasswordLayout;
    private CheckBoxLayout      mProtocalLayout;

    /**
     * Callback that receives the form values only after every check in setOnRegisterListener has
     * passed.
     */
    public interface onRegisterListener {
        void onClick(String account, String password, String captchaValue, String captchaKey);
    }

    public RegisterLayout(Context context){
        super(context);
        init(context);
    }

    /**
     * Wraps the agreement checkbox in a full-width row and assigns mProtocalLayout, which
     * setOnProtocalListener and the sign-up checks both read.
     */
    private LinearLayout createBoxs(Context context){
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mProtocalLayout = new CheckBoxLayout(context);
        mProtocalLayout.setText(Tools.getString(context, "gta_agree_to_use"));
        mProtocalLayout.setTextColor(-16144897);
        mProtocalLayout.setOnBoxChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                LogUtils.d("CheckBox.onCheckedChanged:" + isChecked);
                // mBtnLayout is still unassigned when this listener is registered, because
                // createLinearLayout builds the button after this row. It is set by the time the
                // user can toggle the box.
                mBtnLayout.setClickable(isChecked, false);
            }
        });
        linearLayout.addView(mProtocalLayout);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    private BtnLayout createBtnLayout(Context context){
        // All sizes scale against a 600-unit design width using integer math. For example, a width
        // of 1200 gives 30*1200/600 = 60, and a width of 500 gives 15000/600 = 25.
        BtnLayout btnLayout = new BtnLayout(context, 0, 30 * mLayoutWidth / 600);
        btnLayout.setVisible(true, false);
        btnLayout.setLeftText(Tools.getString(context, "gta_sign_up"));
        return btnLayout;
    }

    private LinearLayout createLinearLayout(Context context){
        TitleLayout titleLayout = new TitleLayout(context);
        titleLayout.setText(Tools.getString(context, "gta_join_gtarcade"));
        mAccountLayout = new InputLayout(context, 0);
        mAccountLayout.setMaxLenght(50);
        mAccountLayout.setText(Tools.getString(context, "gta_account"));
        mAccountLayout.setHint(Tools.getString(context, "gta_email"));
        mAccountLayout.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mPasswordLayout = new InputLayout(context);
        mPasswordLayout.setText(Tools.getString(context, "gta_password"));
        mPasswordLayout.setHint(Tools.getString(context, "gta_password"));
        mPasswordLayout.setPassword(true);
        mCaptchaLayout = new CaptchaLayout(context);
        LinearLayout boxLayout = createBoxs(context);
        mBtnLayout = createBtnLayout(context);
        // The order of the addView calls below sets the top-to-bottom order of the form.
        // createParentLayout reads mLayoutWidth, so init must set that width first.
        LinearLayout parentLayout = createParentLayout(context);
        parentLayout.addView(titleLayout);
        parentLayout.addView(mAccountLayout);
        parentLayout.addView(mPasswordLayout);
        parentLayout.addView(mCaptchaLayout);
        parentLayout.addView(boxLayout);
        parentLayout.addView(mBtnLayout);
        return parentLayout;
    }

    private LinearLayout createParentLayout(Context context){
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setBackgroundDrawable(new RoundCorner(context, -219222290));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = 30 * mLayoutWidth / 600;
        parentLayout.setPadding(padding, 0, padding, 0);
        // FrameLayout params are used because the column is the direct child of this ScrollView,
        // which is a FrameLayout. The column gets a fixed width, and its side margins are 20/600
        // of that width, so a width of 720 gives 24 on each side.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            mLayoutWidth, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (20 * mLayoutWidth / 600);
        layoutParams.rightMargin = (20 * mLayoutWidth / 600);
        parentLayout.setLayoutParams(layoutParams);
        return parentLayout;
    }

    private void init(Context context){
        // Every size computed in the builder methods derives from this width, so it must be read
        // before createLinearLayout runs.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createLinearLayout(context));
    }

    /**
     * Forwards clicks on the checkbox's text, separately from ticking the box.
     */
    public void setOnProtocalListener(View.OnClickListener listener){
        mProtocalLayout.setOnTextClickListener(listener);
    }

    /**
     * A null listener returns early and leaves the button's current click handler unchanged.
     */
    public void setOnRegisterListener(final onRegisterListener listener){
        if (listener == null){
            return;
        }
        mBtnLayout.setLeftButtonListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks run in order: agreement, captcha, account, then password. The first
                // one that fails stops the click, and only the agreement check shows a toast from
                // here.
                if (!mProtocalLayout.isChecked()){
                    ToastUtils.show(getContext(),
                        Tools.getString(getContext(), "gta_agreen_protocal"));
                    return;
                }
                if (!mCaptchaLayout.isCorrect()){
                    return;
                }
                if (!Tools.isAccountLegitimate(mAccountLayout)){
                    return;
                }
                if (!Tools.isPswLegitimate(mPasswordLayout)){
                    return;
                }
                listener.onClick(mAccountLayout.getText(), mPasswordLayout.getText(),
                    mCaptchaLayout.getText(), mCaptchaLayout.getCaptchaKey());
            }
        });
    }

    public void showCaptcha(String key){
        // isShown is true only when the captcha and all of its ancestors are visible. Otherwise
        // the captcha is shown with the given key; if it is already showing, it is refreshed and
        // the new key is not passed on.
        if (!mCaptchaLayout.isShown()){
            mCaptchaLayout.show(key);
        } else{
            mCaptchaLayout.refresh();
        }
    }
}
