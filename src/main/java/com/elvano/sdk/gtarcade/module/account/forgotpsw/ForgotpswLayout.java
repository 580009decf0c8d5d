/*
 * Builds the forgot-password screen: a title with back, an explanation text, an email input
 * limited to 50 characters and a ForgotpswBtn send button on a white rounded card. The send click
 * passes the input view itself to the CheckAccountListener, so validating and sending are left to
 * the owner. getBtn exposes the button so the owner can disable it and change its text during a
 * countdown. init stores the layout width before building, and every size is n/600 of it.
 */
package com.elvano.sdk.gtarcade.module.account.forgotpsw;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.WhiteRoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class ForgotpswLayout extends ScrollView {

    /**
     * Pixel width from LayoutUtils, read by every create method.
     */
    private int mLayoutWidth;
    private InputLayout mInputAccount;
    private TextView mContent;
    private ForgotpswBtn btn;
    /**
     * Null until setCheckAccountListener is called; send clicks do nothing then.
     */
    private CheckAccountListener mCheckAccountListener;

    public ForgotpswLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * 创建主布局
     * @return view
     */
    private View createLinearLayout(Context context) {
        TitleLayout mTitleView = new TitleLayout(context);
        mTitleView.setText(Tools.getString(context, "gta_forgot_password"));
        // Back is enabled so the user can return to the previous screen.
        mTitleView.setEnableBack(true);
        mContent = createTextView(context);
        mInputAccount = new InputLayout(context);
        // Same 50-character cap as the bind email field.
        mInputAccount.setMaxLenght(50);
        mInputAccount.setHint(Tools.getString(context, "gta_email"));
        btn = new ForgotpswBtn(context);
        btn.setBtnText(Tools.getString(context,"gta_forgot_send"));
        btn.setListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if(mCheckAccountListener != null){
                    // The whole InputLayout is passed rather than its text, so the listener can
                    // run Tools.isAccountLegitimate on it.
                    mCheckAccountListener.onClick(mInputAccount);
                }
            }
        });
        //拼接
        LinearLayout mLinearLayout = createParentLayout(context);
        // The order of addView calls is the order on screen: title, text, input, button.
        mLinearLayout.addView(mTitleView);
        mLinearLayout.addView(mContent);
        mLinearLayout.addView(mInputAccount);
        mLinearLayout.addView(btn);
        return mLinearLayout;
    }

    /**
     * 创建父布局
     * @param context 上下文
     * @return LinearLayout
     */
    private LinearLayout createParentLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundDrawable(new WhiteRoundCorner(context));
        layout.setOrientation(LinearLayout.VERTICAL);
        // Side and bottom padding of 30/600, e.g. 36 px at 720 px.
        int padding = mLayoutWidth * 30 / 600;
        layout.setPadding(padding, 0, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = mLayoutWidth * 20 / 600;
        params.rightMargin = mLayoutWidth * 20 / 600;
        layout.setLayoutParams(params);
        return layout;
    }

    private TextView createTextView(Context context){
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setText(Tools.getString(context, "gta_forgot_content"));
        textView.setTextColor(0xFF464646);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mLayoutWidth * 30 / 600);
        textView.setLayoutParams(p);
        int padding = mLayoutWidth * 20 / 600;
        // Half of the 20/600 unit on the left and the full unit below.
        textView.setPadding(padding/2, 0, 0, padding);
        return textView;
    }


    /**
     * 初始化
     * @param context 上下文
     */
    private void init(Context context) {
        // Must come before the tree is built, because the create methods read mLayoutWidth.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createLinearLayout(context));
    }

    /**
     * Returns the button created during construction, never null once the constructor has run.
     */
    public ForgotpswBtn getBtn(){
        return btn;
    }

    /**
     * A class rather than an interface, and its default onClick does nothing, so callers override
     * only onClick.
     */
    public static class CheckAccountListener {
        public void onClick(InputLayout account){
        }
    }

    public void setCheckAccountListener(CheckAccountListener listener){
        // Replaces any earlier listener; null stops forwarding.
        mCheckAccountListener = listener;
    }

}
