/*
 * Wraps a single full-size Button in a horizontal LinearLayout whose height is 94/600 of the
 * layout width, with a top margin above it. The inner button gets white text and a pressed-state
 * orange background from DrawableUtils.newSelector. Text, click listener and clickable state are
 * all passed to that inner button, which init creates during construction.
 */
package com.elvano.sdk.gtarcade.module.account.forgotpsw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class ForgotpswBtn extends LinearLayout {
    /**
     * Pixel width from LayoutUtils; the height, margin, padding and text size are all n/600 of it.
     */
    private int mLayoutWidth;
    private Button btn;
    public ForgotpswBtn forgetpasswordBtn;

    public ForgotpswBtn(Context context) {
        super(context);
        // -1 asks init for the default top margin.
        init(context, -1);
    }

    /**
     * 创建button按钮
     *
     * @param context 上下文
     */
    private Button createButton(Context context, Drawable background, int marginWidth) {
        Button button = new Button(context);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 35 / 600);
        button.setBackgroundDrawable(DrawableUtils.newSelector(new RoundCorner(context, 0xFFFFBC31), new RoundCorner(context, 0xFFFFA72B)));
        button.setGravity(Gravity.CENTER);
        int padding = mLayoutWidth * 20 / 600;
        button.setPadding(0,padding,0,padding);
        // Zero width with weight 1 makes the button fill the wrapper horizontally and vertically.
        button.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        return button;
    }


    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context, int marginWidth) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        // A negative margin becomes 20/600 of the width, e.g. 24 px at 720 px.
        if (marginWidth < 0)
            marginWidth = mLayoutWidth * 20 / 600;
        // Fixed height of 94/600, e.g. 112 px at 720 px.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 94 / 600);
        params.topMargin = marginWidth;
        setLayoutParams(params);
        Drawable background = DrawableUtils.newSelector(new RoundCorner(context, 0xFFFF7D12), new RoundCorner(context, 0xFFFF680F));
        btn = createButton(context, background, marginWidth);
        addView(btn);
    }


    /**@param str 按钮文字*/
    public void setBtnText(String str) {
        // btn exists once the constructor returns, so this can be called right after creating the
        // view.
        btn.setText(str);
    }


    @Override
    public void setClickable(boolean clickable) {
        // Both the wrapper and the inner button are updated, because clicks are received by the
        // button.
        super.setClickable(clickable);
        btn.setClickable(clickable);
    }

    public void setListener(OnClickListener listener) {
        btn.setOnClickListener(listener);
    }
}
