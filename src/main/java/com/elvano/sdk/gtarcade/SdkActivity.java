/*
 * Hosts a pluggable screen: it reads a class name from the Intent's "model" extra, builds that
 * BaseModel by reflection with (this activity, the Intent), then forwards lifecycle, activity
 * result, permission and back-press events to it. onCreate sets up the window first. loadTheme
 * runs ahead of super.onCreate so that theme and orientation apply, then the title is removed, the
 * background made transparent and a decor touch listener hides the keyboard. Each forward checks
 * for null, because a failed lookup or construction leaves no model and the activity then shows an
 * empty window.
 */
package com.elvano.sdk.gtarcade;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.BaseModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 根据Intent中的model类名反射创建BaseModel，并把生命周期转发给它
 *
 */
public class SdkActivity extends FragmentActivity
{
    /**
     * Intent extra key holding the fully qualified BaseModel subclass name; loadTheme reads the
     * same key through the literal "model".
     */
    public static final String MODEL_NAME = "model";
    /**
     * Assigned once in initModelAndView and left null if reflection fails, which turns every
     * forwarded callback into a no-op.
     */
    private BaseModel mBaseModel;

    /**
     * Resolves the model class by name and calls its public (SdkActivity, Intent) constructor;
     * each of the six reflective failures is only printed, so the activity keeps running without a
     * model.
     */
    private void initModelAndView()
    {
        Intent intent = getIntent();
        if (null != intent)
        {
            String modelName = intent.getStringExtra(MODEL_NAME);
            try
            {
                Class modelClass = Class.forName(modelName);
                // getConstructor matches only a public constructor with exactly these parameter
                // types, so a model declared for (WebActivity, Intent) is not found here and
                // NoSuchMethodException is printed.
                Constructor constructor = modelClass.getConstructor(new Class[] { SdkActivity.class, Intent.class });
                // Anything the model constructor throws arrives wrapped in
                // InvocationTargetException.
                mBaseModel = (BaseModel)constructor.newInstance(new Object[] { this, intent });
            }
            catch (ClassNotFoundException e1)
            {
                e1.printStackTrace();
            }
            catch (NoSuchMethodException e1)
            {
                e1.printStackTrace();
            }
            catch (InstantiationException e1)
            {
                e1.printStackTrace();
            }
            catch (IllegalAccessException e1)
            {
                e1.printStackTrace();
            }
            catch (IllegalArgumentException e1)
            {
                e1.printStackTrace();
            }
            catch (InvocationTargetException e1)
            {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Must run before super.onCreate so the theme change reaches the window being created; a
     * "theme_dialog" extra of false switches to the platform Theme, while absent or true keeps the
     * declared theme.
     */
    private void loadTheme()
    {
        Intent intent = getIntent();
        if (intent != null && !intent.getBooleanExtra("theme_dialog", true))
        {
            setTheme(android.R.style.Theme);
        }
        GameConfig gameConfig = SdkManager.getInstance().getConfig();
        // The web and upload models are forced to portrait; any other model, or no Intent, takes
        // GameConfig's orientation, and before SdkManager.init stores a config the orientation is
        // left unchanged.
        if (intent==null || !("com.elvano.sdk.gtarcade.module.web.WebModel".equals(intent.getStringExtra("model")) ||
            "com.elvano.sdk.gtarcade.module.web.UploadModel".equals(intent.getStringExtra("model")))) {
            if (gameConfig!=null)
                setRequestedOrientation(gameConfig.getOrientation());
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        LogUtils.d("activityModel:" + intent.getStringExtra("model"));
    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBaseModel != null) mBaseModel.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed()
    {
        // The model decides first: true consumes the press, while false or no model falls back to
        // the default back behaviour.
        if (mBaseModel == null || !mBaseModel.onBackPressed()) super.onBackPressed();
    }

    protected void onCreate(final Bundle savedInstanceState)
    {
        loadTheme();
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this stays ahead of
        // initModelAndView and the model's onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touches no child view consumes reach the decor view and dismiss the soft keyboard;
        // returning true marks them handled.
        getWindow().getDecorView().setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(final View v, final MotionEvent event)
            {
                Tools.hideKeyboard(SdkActivity.this);
                return true;
            }
        });
        // The model is built only after window setup, so its onCreate sees the final window flags.
        initModelAndView();
        if (mBaseModel != null) mBaseModel.onCreate(savedInstanceState);
    }

    protected void onDestroy()
    {
        // The keyboard is hidden before super.onDestroy, and the model is told only after the
        // activity itself has been destroyed.
        Tools.hideKeyboard(this);
        super.onDestroy();
        if (mBaseModel != null) mBaseModel.onDestroy();
    }

    protected void onPause()
    {
        super.onPause();
        if (mBaseModel != null) mBaseModel.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
        final int[] grantResults)
    {
        // super is not called, so permission results go only to the model.
        if (mBaseModel != null) mBaseModel.onRequestPermissionsResult(requestCode, permissions,
            grantResults);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mBaseModel != null) mBaseModel.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mBaseModel != null) mBaseModel.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (mBaseModel != null) mBaseModel.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (mBaseModel != null) mBaseModel.onStop();
    }

}
