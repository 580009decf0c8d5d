/*
 * Shows a splash image from the app's assets as a full-screen Toast. When displayflag is true, the
 * work is posted to the activity's UI thread. There the asset at location is loaded into a
 * Drawable, and the method gives up quietly if that fails. Toast's internal window parameters are
 * then adjusted by reflection, and the drawable becomes the background of an empty full-size view
 * before the toast is shown.
 */
package com.mellerel.bcore.platform.internal;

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
 * @desc 实用函数<br />
 */

public class PlatformUtils {
    public static void showLogo(final Activity context,final String location,boolean displayflag){
        // With displayflag false nothing is posted and context is never touched.
        if(!displayflag){
            BCoreLog.d("do not display the splash screen");
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BCoreLog.d("showLogo: " + location);
                Toast toast = new Toast(context.getApplicationContext());
                View mView = new View(context.getApplicationContext());
                mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                toast.setView(mView);
                // Gravity.FILL together with the MATCH_PARENT view stretches the toast over the
                // whole screen.
                toast.setGravity(Gravity.FILL, 0, 0);
                toast.setDuration(2000);
                Drawable d = null;
                // The stream is closed by try-with-resources; an open failure leaves d null and
                // ends the task below.
                try (InputStream in = context.getAssets().open(location)) {
                    d = Drawable.createFromResourceStream(context.getResources(),
                            null, in, location);
                } catch (IOException e) {
                    BCoreLog.d("FileNotFoundException: sdk_logo.png");
                }
                if (d == null) {
                    BCoreLog.d("showLogo: the splash screen image does not exist");
                    return;
                }
                // Toast's window parameters are reached through its private TN object
                try {
                    Field field = toast.getClass().getDeclaredField("mTN");
                    field.setAccessible(true);
                    Field tnField = Class.forName("android.widget.Toast$TN")
                            .getDeclaredField("mParams");
                    tnField.setAccessible(true);
                    WindowManager.LayoutParams params;
                    params = (WindowManager.LayoutParams) tnField.get(field.get(toast));
                    // This replaces all existing flags with FLAG_LAYOUT_IN_SCREEN alone.
                    params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                } catch (IllegalAccessException e) {
                    // Reflection failures are only printed; the toast is still shown with its
                    // default window flags.
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                BCoreLog.d("showLogo: start show");
                toast.getView().setBackgroundDrawable(d);

                toast.show();

            }
        });
    }
}
