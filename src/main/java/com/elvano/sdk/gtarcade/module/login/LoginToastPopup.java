/*
 * Shows a message as a short-lived window at the top of the screen and removes it again after two
 * seconds.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.module.login.view.LoginToastLayout;

public class LoginToastPopup {
	public void show(Context context, String msg) {
		int layoutWidth = LayoutUtils.getLayoutWidth(context);
		final LoginToastLayout layout = new LoginToastLayout(context);
		layout.setText(msg);
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Added through the calling activity's window manager as an application window over it,
		// which needs no overlay permission; context must be that activity.
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// Not focusable and not touch-modal, so touches and keys outside it still reach the
		// activity below.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// Scaled from the layout width: at 600 the toast is 718 by 104 pixels, placed 20 pixels
		// down from the top.
		params.width = layoutWidth * 718 / 600;
		params.height = layoutWidth * 104 / 600;
		params.y = layoutWidth * 20 / 600;
		params.gravity = Gravity.TOP;
		params.format = PixelFormat.RGBA_8888;

		wm.addView(layout, params);
		// The Handler binds to the calling thread's looper, so show must run on a thread that has
		// one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				wm.removeView(layout);
			}
		}, 2000);
	}
}
