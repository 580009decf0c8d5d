/*
 * Scrollable sheet of image-source apps: a rounded panel fixed to the layout width lists camera
 * items first, then image items, each as an icon-and-name row, and ends with a centred cancel row.
 * A row click hands its UploadItem to the listener from setItemsListener, read at click time, so
 * it may be set after construction; the cancel row only responds once setUIListener gives it a
 * listener. All sizes are n/600 of the layout width.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片来源：相机应用与图库应用各一行，最后一行取消。
 */
public class UploadLayout extends ScrollView {

    private int mLayoutWidth;
    private OnClickItemListener mItemListener;
    private TextView mCancelView;

    public UploadLayout(Context context, List<UploadItem> cameraItems, List<UploadItem> imageItems) {
        super(context);
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundDrawable(new RoundCorner(context, 0xF2EEEEEE));
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = mLayoutWidth * 30 / 600;
        layout.setPadding(padding, padding, padding, padding);
        // FrameLayout params because ScrollView is a FrameLayout; the panel keeps exactly the
        // layout width.
        layout.setLayoutParams(new FrameLayout.LayoutParams(mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Copies into a new list so the caller's cameraItems is not changed; both lists must be
        // non-null, or this or addAll throws NullPointerException.
        List<UploadItem> items = new ArrayList<>(cameraItems);
        items.addAll(imageItems);
        for (UploadItem item : items) {
            layout.addView(createItemView(context, item));
        }
        mCancelView = createTextView(context, Tools.getString(context, "gta_cancel"));
        mCancelView.setGravity(Gravity.CENTER);
        layout.addView(mCancelView);
        addView(layout);
    }

    private TextView createTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFF464646);
        // Text 30/600 and padding 20/600 of the width, e.g. 36 and 24 px at 720.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        int padding = mLayoutWidth * 20 / 600;
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private View createItemView(Context context, final UploadItem item) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(item.getAppIcon());
        // Icon is a 60/600 square, 72 px at 720.
        int size = mLayoutWidth * 60 / 600;
        row.addView(icon, new LinearLayout.LayoutParams(size, size));
        row.addView(createTextView(context, item.getAppName()));
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setItemsListener do nothing.
                if (mItemListener != null) {
                    mItemListener.onClick(item);
                }
            }
        });
        return row;
    }

    public void setItemsListener(OnClickItemListener listener) {
        mItemListener = listener;
    }

    public void setUIListener(OnClickListener listener) {
        // Applies only to the cancel row and replaces any earlier listener on it.
        mCancelView.setOnClickListener(listener);
    }

    public interface OnClickItemListener {
        void onClick(UploadItem item);
    }
}
