/*
 * Builds the scrollable card where the user types the captcha sent while binding an account: a
 * title bar with back and close, a prompt naming the account, an input field and a confirm button.
 * The constructor keeps the context, then init reads the layout width before any child is built,
 * because every size below is a fraction of that width. The confirm button checks the input
 * locally and hands its text to whatever listener setDefineListener installed.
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
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.mellerel.forgoogle.ooap.view.BtnLayout;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class BindCaptchaLayout extends ScrollView {
    /**
     * Kept for the click handler, which shows its toast after construction has finished.
     */
    private Context mContext;
    /**
     * Card width in pixels from LayoutUtils; sizes are expressed as n/600 of it, so a 720 px width
     * gives 30/600 → 36 px.
     */
    private int mLayoutWidth;
    private BtnLayout mDefineView;
    private InputLayout mCaptchaView;
    /**
     * Null until setDefineListener is called; a non-empty confirm is then silently dropped.
     */
    private OnBindDefineListener mListener;
    private TextView mTextView;

    public BindCaptchaLayout(Context context, String account) {
        super(context);
        this.mContext = context;
        // init must run after mContext is set and before anything reads mLayoutWidth.
        init(context, account);
    }

    /**
     * 创建主布局
     *
     * @param context 环境
     * @return view
     */
    private View createLinearLayout(Context context, String account) {
        TitleLayout mTitleView = new TitleLayout(context);
        mTitleView.setText(Tools.getString(context, "gta_bind_captcha"));
        mTitleView.setEnableBack(true);
        mTitleView.setEnableClose(true);
        // Created here so the prompt's size uses the width init has already stored.
        mTextView = createTextViewLayout(context, account);
        mCaptchaView = new InputLayout(context);
        mCaptchaView.setHint(Tools.getString(context, "gta_bind_captcha_hint"));
        mDefineView = new BtnLayout(context);
        mDefineView.setVisible(true, false);
        mDefineView.setLeftText(Tools.getString(context, "gta_bind_ok"));
        mDefineView.setLeftButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as empty; the hint string is reused as
                // the toast text and the listener is not called.
                if (TextUtils.isEmpty(mCaptchaView.getText())) {
                    ToastUtils.show(mContext, Tools.getString(mContext, "gta_bind_captcha_hint"));
                    return;
                }
                if (mListener != null) {
                    // The text is forwarded as typed, with no trimming.
                    mListener.onClick(mCaptchaView.getText());
                }
            }
        });
        //拼接
        LinearLayout mLinearLayout = createParentLayout(context);
        mLinearLayout.addView(mTitleView);
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mCaptchaView);
        mLinearLayout.addView(mDefineView);
        return mLinearLayout;
    }

    /**
     * 创建父布局
     *
     * @param context 上下文
     * @return LinearLayout
     */
    private LinearLayout createParentLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundDrawable(new RoundCorner(context, 0xF2EEEEEE));
        layout.setOrientation(LinearLayout.VERTICAL);
        // Side and bottom padding of 30/600 of the width, e.g. 36 px at 720 px; the top has none
        // so the title sits flush.
        int padding = mLayoutWidth * 30 / 600;
        layout.setPadding(padding, 0, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        // 20/600 margins on each side, e.g. 24 px at 720 px, on top of the full mLayoutWidth
        // width.
        params.leftMargin = mLayoutWidth * 20 / 600;
        params.rightMargin = mLayoutWidth * 20 / 600;
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * 创建输入框和标题的提示
     *
     * @param context 上下文
     */
    private TextView createTextViewLayout(Context context, String account) {
        TextView textView = new TextView(context);
        // The account is substituted into the resource string by String.format; if the string has
        // no specifier, the account is not shown.
        textView.setText(String.format(Tools.getString(context, "gta_bind_captcha_recommend"), account));
        textView.setTextColor(0xFF464646);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        int padding = mLayoutWidth * 20 / 600;
        // The left inset is half the 20/600 unit, e.g. 12 px at 720 px, and the bottom gap is the
        // full unit.
        textView.setPadding(padding / 2, 0, 0, padding);
        return textView;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context, String account) {
        // The width has to be read before the tree is built; otherwise every derived size would be
        // 0.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createLinearLayout(context, account));
    }

    /**
     * 点击事件
     *
     * @param listener
     */
    public void setDefineListener(OnBindDefineListener listener) {
        // Replaces any earlier listener; passing null turns forwarding off again.
        this.mListener = listener;
    }

    /**
     * 验证码输入后的确定
     */
    public interface OnBindDefineListener {
        /**
         * Called only with non-empty text, on the click that passed the check.
         */
        void onClick(String captchaString);
    }
}
