/*
 * Builds the scrollable card for the step where the user enters the email to bind: a title with
 * close but no back, a fixed recommendation text, an email input and a "next" button. The input is
 * pre-filled when the constructor gets a non-empty email. init stores the layout width first,
 * because every padding, margin and text size is a fraction of it. A click is forwarded to the
 * listener from setDefineListener only after Tools.isAccountLegitimate accepts the input.
 */
package com.elvano.sdk.gtarcade.module.account.bind.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.mellerel.forgoogle.ooap.view.BtnLayout;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

/**
 * 绑定邮箱
 */
public class BindEmailLayout extends ScrollView {

    /**
     * Pixel width from LayoutUtils; all sizes here are n/600 of it.
     */
    private int mLayoutWidth;
    private InputLayout mEmailView;
    private BtnLayout mDefineView;
    /**
     * Stays null until setDefineListener is called; clicks then do nothing.
     */
    private OnBindNextListener mListener;
    private TextView mTextView;

    public BindEmailLayout(Context context, String email) {
        super(context);
        // init reads the width before the children are built.
        init(context, email);
    }

    /**
     * 创建主布局
     * @return view
     */
    private View createLinearLayout(Context context, String email) {
        TitleLayout mTitleView = new TitleLayout(context);
        mTitleView.setText(Tools.getString(context, "gta_bind_email"));
        // Back is turned off, so close is the only way out of this step.
        mTitleView.setEnableBack(false);
        mTitleView.setEnableClose(true);
        mTextView = createTextViewLayout(context);
        mEmailView = new InputLayout(context);
        mEmailView.setHint(Tools.getString(context, "gta_bind_email_hint"));
        // Caps the input at 50 characters.
        mEmailView.setMaxLenght(50);
        // A null or empty email leaves the field blank, so the hint shows.
        if(!TextUtils.isEmpty(email))
            mEmailView.setEditText(email);
        mDefineView = new BtnLayout(context);
        mDefineView.setVisible(true, false);
        mDefineView.setLeftText(Tools.getString(context, "gta_next"));
        mDefineView.setLeftButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is checked first, so without one the input is not validated at all.
                if (mListener != null) {
                    // Validation receives the input view itself; only text it accepts reaches the
                    // listener.
                    if (Tools.isAccountLegitimate(mEmailView)) {
                        mListener.onClick(mEmailView.getText());
                    }
                }
            }
        });
        //拼接
        LinearLayout mLinearLayout = createParentLayout(context);
        mLinearLayout.addView(mTitleView);
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mEmailView);
        mLinearLayout.addView(mDefineView);
        return mLinearLayout;
    }

    /**
     * 创建父布局
     * @param context 上下文
     * @return LinearLayout
     */
    private LinearLayout createParentLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundDrawable(new RoundCorner(context, 0xF2EEEEEE));
        layout.setOrientation(LinearLayout.VERTICAL);
        // At 720 px this is 36 px on the sides and bottom, with no top padding.
        int padding = mLayoutWidth * 30 / 600;
        layout.setPadding(padding, 0, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        // 20/600 side margins, e.g. 24 px each at 720 px.
        params.leftMargin = mLayoutWidth * 20 / 600;
        params.rightMargin = mLayoutWidth * 20 / 600;
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * 创建输入框和标题的提示
     * @param context 上下文
     */
    private TextView createTextViewLayout(Context context) {
        TextView textView = new TextView(context);
        textView.setText(Tools.getString(context, "gta_bind_recommend"));
        textView.setTextColor(0xFF464646);
        // Text size 30/600 of the width, e.g. 36 px at 720 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        int padding = mLayoutWidth * 20 / 600;
        // Half the 20/600 unit on the left, the full unit below the text.
        textView.setPadding(padding / 2, 0, 0, padding);
        return textView;
    }

    /**
     * 初始化
     * @param context 上下文
     */
    private void init(Context context, String email) {
        // Must come before createLinearLayout, which reads mLayoutWidth.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createLinearLayout(context, email));
    }

    /**
     * 点击事件
     * @param listener
     */
    public void setDefineListener(OnBindNextListener listener) {
        // A later call replaces the earlier listener.
        this.mListener = listener;
    }

    /**邮箱输入后的下一步*/
    public interface OnBindNextListener {
        /**
         * Receives the input text exactly as typed.
         */
        void onClick(String account);
    }
}
