/*
 * Shows an asset image across the whole screen as a short toast, as a splash logo. The image is
 * loaded and the toast built on the activity's UI thread. Nothing is shown when the flag is off or
 * the asset cannot be read.
 */
package com.mellerel.bcore.platform.internal.common.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * @说明：PlatformUtils 平台常用工具
 */
public class PlatformUtils {

  /**
   * 显示logo
   */
  public static void showLogo(final Activity activity, final String logoName, boolean logoEnable) {
    if (!logoEnable) {
      BCoreLog.d("do not display the splash screen");
      return;
    }

    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {

        BCoreLog.d("showLogo: " + logoName);

        // The toast holds a blank full-size view whose background becomes the image, and FILL
        // gravity stretches it over the screen.
        Toast toast = new Toast(activity.getApplicationContext());
        View view = new View(activity.getApplicationContext());
        view.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        toast.setView(view);
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        Drawable out = null;
        // try-with-resources closes the asset stream. A failed open leaves out null, and the null
        // check below then ends the method without showing anything.
        try (InputStream in = activity.getAssets().open(logoName)) {
          out = Drawable.createFromResourceStream(
              activity.getResources(), null, in, logoName);
        } catch (IOException e) {
          BCoreLog.d("FileNotFoundException: sdk_logo.png");
        }
        if (null == out) {
          BCoreLog.d("showLogo: the splash screen image does not exist");
          return;
        }

        try {
          // Reflection reaches the toast's private TN object and its window LayoutParams. If any
          // lookup fails, the stack trace is printed and the toast still shows with its default
          // window flags.
          Field field = Toast.class.getDeclaredField("mTN");
          field.setAccessible(true);
          Object obj = field.get(toast);
          Field tnField = Class.forName("android.widget.Toast$TN")
              .getDeclaredField("mParams");
          tnField.setAccessible(true);
          WindowManager.LayoutParams params = (WindowManager.LayoutParams) tnField
              .get(obj);
          // Plain assignment sets FLAG_LAYOUT_IN_SCREEN and clears every other flag already in
          // params.
          params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        } catch (NoSuchFieldException e) {
          e.printStackTrace();
        } catch (ClassNotFoundException e) {
          e.printStackTrace();
        }

        BCoreLog.d("showLogo: start show");
        toast.getView().setBackgroundDrawable(out);
        toast.show();
      }
    });
  }

}
