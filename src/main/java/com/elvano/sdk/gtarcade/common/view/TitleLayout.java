/*
 * Builds a title bar 110 design units tall, with sizes scaled from a 600-unit design width. It
 * holds a back icon at the start edge, a centered title, and a close icon at the end edge. The
 * back icon starts with a listener that calls onBackPressed on the hosting Activity, which
 * setOnBackPressed replaces. The close icon starts hidden until setEnableClose shows it, and
 * setText and setTextColor only touch the title view.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

import java.util.Locale;

public class TitleLayout extends RelativeLayout {

	private int mLayoutWidth;
	private int mTextSize;
	private ImageView mImageView;
	private TextView mTextView;
	private View mCloseView;

	public TitleLayout(Context context) {
		super(context);
		init(context);
	}

	private View createCloseView(final Context context) {
		// 94 units wide, 112 px at width 720, and full bar height; START and END rules follow the
		// layout direction.
		LayoutParams params = new LayoutParams((94 * mLayoutWidth) / 600, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_END);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		Drawable arrow = DrawableUtils.getDrawable(context, "yz_ic_web_close");
		imageView.setImageDrawable(arrow);
		// Arabic layouts mirror the padding
		if ("ar".equals(Locale.getDefault().getLanguage()))
			imageView.setPadding(0, (35 * mLayoutWidth) / 600, (54 * mLayoutWidth) / 600, (35 * mLayoutWidth) / 600);
		else
			imageView.setPadding((54 * mLayoutWidth) / 600, (35 * mLayoutWidth) / 600, 0, (35 * mLayoutWidth) / 600);

		imageView.setLayoutParams(params);
		imageView.setVisibility(View.GONE);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
      public void onClick(View v) {
				// Only an SdkActivity is finished; in any other context the tap does nothing.
				if (context instanceof SdkActivity)
					((Activity) context).finish();
			}
		});
		return imageView;
	}

	private ImageView createImageView(Context context) {
		LayoutParams params = new LayoutParams((94 * mLayoutWidth) / 600, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_START);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		Drawable arrow = DrawableUtils.getDrawable(context, "yz_ic_title_back");
		imageView.setImageDrawable(arrow);
		// 35 units top and bottom shrink the fitted icon; 54 units on the right shift it left
		// within its 94-unit box.
		imageView.setPadding(0, (35 * mLayoutWidth) / 600, (54 * mLayoutWidth) / 600, (35 * mLayoutWidth) / 600);

		imageView.setLayoutParams(params);
		// Here only the image is turned 180 degrees, so the back arrow points the other way.
		if ("ar".equals(Locale.getDefault().getLanguage())) {
	        imageView.setRotation(180);
        }
		return imageView;
	}

	private TextView createTextView(Context context) {
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);

		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xffff6815);
		// mTextSize is in px: 40 design units, or 40 px at width 600.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		// 44 units on each side, 52 px at width 720.
		textView.setPadding((44 * mLayoutWidth) / 600, 0, (44 * mLayoutWidth) / 600, 0);

		textView.setLayoutParams(param);
		return textView;
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		mTextSize = (40 * mLayoutWidth) / 600;

		// Height is 110 units, 132 px at width 720.
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, (110 * mLayoutWidth) / 600);
		mImageView = createImageView(context);
		// Default back action; setOnBackPressed swaps it out rather than adding to it.
		mImageView.setOnClickListener(mDefaultBackPressed);
		mTextView = createTextView(context);
		mCloseView = createCloseView(context);
		addView(mImageView);
		addView(mTextView);
		addView(mCloseView);

		// Set on the bar itself, so a parent that adds it without params gets full width and this
		// height.
		setLayoutParams(param);
	}

	public void setEnableBack(boolean enable) {
		mImageView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setEnableClose(boolean enable) {
		mCloseView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists by the time init
	 * attaches it.
	 */
	private OnClickListener mDefaultBackPressed = new OnClickListener() {

		@Override
    public void onClick(View v) {
			// The context is read at click time; anything other than an Activity makes the tap a
			// no-op.
			Context context = getContext();
			if (context instanceof Activity) {
				((Activity) context).onBackPressed();
			}
		}
	};

	public void setOnBackPressed(OnClickListener listener) {
		mImageView.setOnClickListener(listener);
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

}
