/*
 * Shows the read-only card that confirms a successful bind: a title with only close enabled, a
 * centred message with the bound email formatted into it, and smaller grey advice text under it.
 * There is no listener or input; the only action is the title bar's close. As in the other bind
 * cards, init stores the layout width before building, and every size scales as n/600 of that
 * width.
 */
package com.elvano.sdk.gtarcade.module.account.bind.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class BindSuccessLayout extends ScrollView {
    /**
     * Pixel width from LayoutUtils; every size here is n/600 of it.
     */
    private int mLayoutWidth;

    public BindSuccessLayout(Context context, String email) {
        super(context);
        // init stores the width before the children are created.
        init(context, email);
    }


    /**
     * 创建主布局
     * @return view
     */
    private View createLinearLayout(Context context, String email) {
        TitleLayout mTitleView = new TitleLayout(context);
        mTitleView.setText(Tools.getString(context, "gta_bind_success"));
        // Back is turned off, so the user cannot return to the earlier bind steps from this card.
        mTitleView.setEnableBack(false);
        mTitleView.setEnableClose(true);
        TextView mTextView = createTextViewLayout(context, email);
        TextView mBottomView = createBottomLayout(context);
        //拼接
        LinearLayout mLinearLayout = createParentLayout(context);
        // Centres the title and both texts horizontally within the vertical card.
        mLinearLayout.setGravity(Gravity.CENTER);
        mLinearLayout.addView(mTitleView);
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mBottomView);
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
        // Sides and bottom get 30/600 of the width; the top gets nothing.
        int padding = mLayoutWidth * 30 / 600;
        layout.setPadding(padding, 0, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = mLayoutWidth * 20 / 600;
        params.rightMargin = mLayoutWidth * 20 / 600;
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * 创建输入框和标题的提示
     * @param context 上下文
     */
    private TextView createTextViewLayout(Context context, String email) {
        TextView textView = new TextView(context);
        // The email is substituted into the resource string through String.format.
        textView.setText(String.format(Tools.getString(context, "gta_bind_success_email"), email));
        textView.setTextColor(0xFF464646);
        // A slightly larger 32/600 size for the main message, e.g. 38 px at 720 px (integer
        // division drops the fraction).
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 32 / 600);
        int padding = mLayoutWidth * 25 / 600;
        // The top padding is doubled: at 720 px the unit is 30, so 60 px above the message and 30
        // px on the other sides.
        textView.setPadding(padding, padding * 2, padding, padding);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * 建议
     * @param context 上下文
     */
    private TextView createBottomLayout(Context context) {
        TextView textView = new TextView(context);
        textView.setText(Tools.getString(context, "gta_bind_advise"));
        textView.setTextColor(0xFF808080);
        int padding = mLayoutWidth * 25 / 600;
        // Mirrors the message: the bottom padding is doubled to leave room below the advice.
        textView.setPadding(padding, padding, padding, padding * 2);
        // A smaller 28/600 size, e.g. 33 px at 720 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 28 / 600);
        return textView;
    }

    private void init(Context context, String email) {
        // Must come first, because the create methods read mLayoutWidth.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createLinearLayout(context, email));
    }
}
