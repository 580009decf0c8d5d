/*
 * Builds one 60dp list row. A 150dp left column holds small grey text lines for time, product,
 * order id and an optional role name, and a 90dp orange confirm button sits on the right.
 * GoogleOOAPOrderLayout's adapter fills the text setters and toggles the button with
 * setButtonClickable. It stores a click listener through setRightOnClickListener and reads it back
 * with getRightOnClickListener to rebind recycled rows.
 */
package com.mellerel.forgoogle.ooap.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerel.forgoogle.PluginBase;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.mellerel.forgoogle.ooap.LayoutUtils;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.view.UnClickableBtn;

public class OrderItemLayout extends RelativeLayout {
    public TextView orderText, productNameText, roleNmaeText, timeText;
    public Button mRightButton;
    /**
     * Kept so the adapter can get the same listener object back, since Android's View offers no
     * public getter for its click listener.
     */
    private OnClickListener rightOnClickListener;

    public OrderItemLayout(Context context) {
        super(context);

        LinearLayout orderinfoLayout = createOrderInfo(context);
        orderinfoLayout.setMinimumHeight(LayoutUtils.dpToPx(context, 60));

        LayoutParams orderParams = new LayoutParams(LayoutUtils.dpToPx(context, 150), LayoutParams.WRAP_CONTENT);
        orderParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // ALIGN_PARENT_LEFT fixes the column to the left, so CENTER_IN_PARENT only centres it
        // vertically in the row.
        orderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        orderParams.leftMargin = LayoutUtils.dpToPx(context, 10);
        orderParams.rightMargin = LayoutUtils.dpToPx(context, 10);

        mRightButton = createButton(context);
        LayoutParams btnLayoutParams = new LayoutParams(LayoutUtils.dpToPx(context, 90), LayoutUtils.dpToPx(context, 30));
        btnLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        // The 30dp button sits 18dp from the top, which leaves 12dp below it in the 60dp row.
        btnLayoutParams.topMargin = LayoutUtils.dpToPx(context, 18);
        btnLayoutParams.rightMargin = LayoutUtils.dpToPx(context, 10);
        addView(mRightButton, btnLayoutParams);
        addView(orderinfoLayout, orderParams);
        // Uses AbsListView.LayoutParams because the row is a ListView child; the height is fixed
        // at 60dp.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 60)));
        setBackground(new RoundCorner(0xFFF8F5F5, LayoutUtils.dpToPx(context, 4)));
    }

    private Button createButton(Context context) {
        Button button = new UnClickableBtn(context);
        button.setTextSize(12);
        button.setTextColor(Color.WHITE);
        button.setText(PluginBase.getString(context, "google_confirm_consumption"));
        button.getPaint().setFakeBoldText(true);
        button.setSingleLine();
        button.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // Orange shades for normal and pressed and a grey for disabled. They go in as the first,
        // second and fourth selector entries.
        int orderconfirmConsumption_normal = 0xFFF9A11B;
        int orderconfirmConsumption_pressed = 0xFFFFA72B;
        int orderconfirmConsumption_disabled = 0XFF9B9B9B;
        button.setBackground(DrawableUtils.newSelector(
                new RoundCorner(orderconfirmConsumption_normal, LayoutUtils.dpToPx(context, 2)),
                new RoundCorner(orderconfirmConsumption_pressed, LayoutUtils.dpToPx(context, 2)),
                null,
                new RoundCorner(orderconfirmConsumption_disabled, LayoutUtils.dpToPx(context, 2))));
        button.setGravity(Gravity.CENTER);
        // Only a 2dp top padding, which nudges the single-line label down inside the 30dp button.
        button.setPadding(0, LayoutUtils.dpToPx(context, 2), 0, 0);
        return button;
    }

    private LinearLayout createOrderInfo(Context context){
        LinearLayout orderinfo = new LinearLayout(context);
        orderinfo.setOrientation(LinearLayout.VERTICAL);
        orderinfo.setBackgroundColor(0);
        timeText = new TextView(context);
        timeText.setTextSize(9f);
        timeText.setTextColor(0XFF666666);
        timeText.setGravity(Gravity.START);
        // Each line is capped at 150dp, the width of the column.
        timeText.setMaxWidth(LayoutUtils.dpToPx(context, 150));

        productNameText = new TextView(context);
        productNameText.setTextSize(12f);
        productNameText.setTextColor(0XFF666666);
        productNameText.setGravity(Gravity.START);
        productNameText.setMaxWidth(LayoutUtils.dpToPx(context, 150));

        orderText = new TextView(context);
        orderText.setTextSize(9f);
        orderText.setTextColor(0XFF666666);
        orderText.setGravity(Gravity.START);
        orderText.setMaxWidth(LayoutUtils.dpToPx(context, 150));

        // The role name line shows only once a role name is set.
        roleNmaeText = new TextView(context);
        roleNmaeText.setTextSize(9f);
        roleNmaeText.setTextColor(0XFF666666);
        roleNmaeText.setGravity(Gravity.START);
        roleNmaeText.setMaxWidth(LayoutUtils.dpToPx(context, 150));
        // GONE rather than INVISIBLE, so this line takes no space in the column until it is shown.
        roleNmaeText.setVisibility(GONE);

        orderinfo.addView(timeText);
        orderinfo.addView(productNameText);
        orderinfo.addView(orderText);
        orderinfo.addView(roleNmaeText);
        // CENTER_VERTICAL centres the lines within the column's 60dp minimum height.
        orderinfo.setGravity(Gravity.CENTER_VERTICAL);

        return orderinfo;
    }

    public void setTimeText(String time){
        timeText.setText(time);
    }

    public void setOrderText(String orderId){
        orderText.setText(orderId);
    }

    public void setProductText(String productName){
        productNameText.setText(productName);
    }

    /**
     * Selected and enabled change together. GoogleOOAPOrderLayout passes true only for orders in
     * state 1.
     */
    public void setButtonClickable(boolean clickable){
        mRightButton.setSelected(clickable);
        mRightButton.setEnabled(clickable);
    }

    public void setRoleNameText(String roleName){
        roleNmaeText.setText(roleName);
        roleNmaeText.setVisibility(VISIBLE);
    }

    /**
     * Attaches the listener to the button and keeps it for getRightOnClickListener. The adapter
     * casts what it gets back to PayClickListener, so it must be one.
     */
    public void setRightOnClickListener(OnClickListener listener){
        this.rightOnClickListener = listener;
        mRightButton.setOnClickListener(rightOnClickListener);
    }

    public OnClickListener getRightOnClickListener() {
        return rightOnClickListener;
    }
}
