/*
 * Builds Drawables from asset images and colours, including scaled bitmaps and StateListDrawable
 * selectors. The string, colour and two-argument overloads turn their inputs into Drawables, or
 * null for an absent state. All of them end in the four-Drawable newSelector, which fixes the
 * state order.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public final class DrawableUtils {

	/**
	 * Returns null when the asset cannot be opened, which the selector builders treat as an absent
	 * state.
	 */
	public static Drawable getDrawable(Context context, String assetPath) {
		Drawable drawable = null;
		try (InputStream in = context.getAssets().open(assetPath)) {
			drawable = Drawable.createFromResourceStream(context.getResources(),
					null, in, assetPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * The normalPath image is registered for the checked state and selectedPath for unchecked.
	 * Throws IOException if either asset is missing.
	 */
	public static StateListDrawable newCheckDrawable(Context context, String normalPath,
			String selectedPath, int width, int height) throws IOException {
		Drawable normal = getDrawable(context, normalPath,
				width, height);
		Drawable selected = getDrawable(context, selectedPath,
				width, height);
		StateListDrawable drawable = new StateListDrawable();
		if (normal != null) {
			drawable.addState(new int[] { android.R.attr.state_checked },
					normal);
		}
		if (selected != null) {
			drawable.addState(new int[] { -android.R.attr.state_checked },
					selected);
		}
		return drawable;
	}
	
	public static StateListDrawable newSelector(int normal, int selected) {
        return newSelector(normal, selected, -1,-1);
    }
    
    /**
     * -1 marks a state as absent. Because -1 is also 0xFFFFFFFF, opaque white is treated as
     * absent.
     */
    public static StateListDrawable newSelector(int normal, int selected,int foused,int normal_checked) {

        return newSelector((normal != -1) ? new ColorDrawable(normal) : null,
                (selected != -1) ? new ColorDrawable(selected) : null,
                        (foused != -1) ? new ColorDrawable(foused) : null,
                                (normal_checked != -1) ? new ColorDrawable(normal_checked) : null);
    }

	/**
	 * Scales the decoded bitmap to exactly width by height. For example, a 200x100 asset with
	 * width 100 and height 50 gives factors 0.5 and 0.5. Filtering is on for smoother scaling.
	 */
	public static Drawable getDrawable(Context context, String assetPath,
			float width, float height) throws IOException {
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = assetManager.open(assetPath);
		Bitmap oldbmp = BitmapFactory.decodeStream(inputStream);
		// 获得图片的宽，高
		int width_old = oldbmp.getWidth();
		int height_old = oldbmp.getHeight();

		// 计算缩放比例
		float scaleWidth = width / width_old;
		float scaleHeight = height / height_old;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(oldbmp, 0, 0, width_old, height_old,
				matrix, true);
		inputStream.close();
		return new BitmapDrawable(context.getResources(), newbm);
	}

	public static StateListDrawable newSelector(Context context, String normal,
			String selected) {
		return newSelector(context, normal, selected, "", "");
	}

	/**
	 * An empty or null path skips that state. An asset that cannot be opened also yields null and
	 * is skipped.
	 */
	public static StateListDrawable newSelector(Context context, String normal,
			String selected, String foused,
			String normal_checked) {

		return newSelector(
				!TextUtils.isEmpty(normal) ? getDrawable(context, normal) : null,
				!TextUtils.isEmpty(selected) ? getDrawable(context, selected) : null,
				!TextUtils.isEmpty(foused) ? getDrawable(context, foused) : null,
				!TextUtils.isEmpty(normal_checked) ? getDrawable(context,
						normal_checked) : null);
	}

	public static StateListDrawable newSelector(Drawable normal,
			Drawable selected) {
		return newSelector(normal, selected, null, null);
	}

	public static StateListDrawable newSelector(Drawable normal,
			Drawable selected, Drawable foused,
			Drawable normal_checked) {
		// StateListDrawable uses the first entry whose states all match, so insertion order sets
		// priority: focused, then pressed, then selected, then normal.
		StateListDrawable drawable = new StateListDrawable();
		if (foused != null) {
			drawable.addState(new int[] { android.R.attr.state_focused },
					foused);
		}
		if (selected != null) {
			drawable.addState(new int[] { android.R.attr.state_pressed },
					selected);
		}
		if (normal_checked != null) {
			drawable.addState(new int[] { android.R.attr.state_selected },
					normal_checked);
		}
		if (normal != null) {
			// The empty state set matches any state, so normal is the fallback for every state the
			// earlier entries miss.
			drawable.addState(new int[] {}, normal);
			drawable.addState(new int[] { android.R.attr.state_enabled }, normal);
		}
		return drawable;
	}
}
