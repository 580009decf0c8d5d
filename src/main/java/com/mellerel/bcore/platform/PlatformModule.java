/*
 * Platform module registered with the BCore framework under the name "platform". Lifecycle events
 * and framework calls are forwarded to the PlatformHandler singleton, and results travel back
 * through moduleCallback. Each callback is queued on a dedicated handler thread created in init
 * and delayed 150 ms. PendingCallbackTask holds it until the resumed flag is true, then it is
 * delivered on the UI thread to the module listener. onPause and onResume maintain that flag, so
 * callbacks produced while the activity is paused wait until it resumes.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.lang.reflect.Method;
import java.util.Map;

public class PlatformModule extends BCoreModule {
   private Handler mHandler;
   /**
    * Starts true so callbacks can be delivered before the first onPause; PendingCallbackTask reads
    * it from the handler thread.
    */
   boolean resumed = true;

   public static final PlatformModule getInstance() {
      return PlatformModule.InstanceHolder.instance;
   }

   @Override
   public void appOnCreate(Context context) {
      BCoreLog.d("applicationOnCreate");
      PlatformHandler.getInstance().appOnCreate(context.getApplicationContext());
   }

   @Override
   public void attachBaseContext(Application application, Context context, String extra) {
      BCoreLog.d("attachBaseContext");
      PlatformHandler.getInstance().attachBaseContext(context, extra);
   }

   /**
    * Returns null until init has run. After that, the call is dispatched reflectively through
    * ClassUtils.invoke: to PlatformHandler itself when it declares a method named funcName,
    * otherwise to the object getFuncClass returns for that name.
    */
   @Override
   public Object callFunction(String funcName, Map<String, Object> params) {
      BCoreLog.d("callFunction");
      if (!this.isInit()) {
         BCoreLog.w("platform module uninit, please init");
         return null;
      } else {
         // getDeclaredMethods lists only the methods declared by PlatformHandler's own class, not
         // inherited ones, and the match below uses the name alone, ignoring parameters.
         Method[] declaredMethods = PlatformHandler.getInstance().getClass().getDeclaredMethods();
         Object target = null;

         for (Method method : declaredMethods) {
            if (method.getName().equals(funcName)) {
               target = PlatformHandler.getInstance();
               break;
            }
         }

         if (target == null) {
            target = PlatformHandler.getInstance().getFuncClass(funcName);
         }

         return ClassUtils.invoke(target, "platform", funcName, params);
      }
   }

   @Override
   public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
      super.init(activity, params, listener);
      BCoreLog.d("init");
      // moduleCallback posts to the handler built here, so callbacks depend on init having run.
      // Each init call starts a new platformcallback thread.
      HandlerThread thread = new HandlerThread("platformcallback");
      thread.start();
      this.mHandler = new Handler(thread.getLooper());
      PlatformHandler.getInstance().closeLogo(params);
      PlatformHandler.getInstance().init(activity);
   }

   /**
    * Returns false without queuing when no listener is set. Otherwise it schedules delivery 150 ms
    * later on the platformcallback thread and returns true, which only means the callback was
    * queued.
    */
   public boolean moduleCallback(String funcName, String json) {
      BCoreLog.d("moduleCallback: " + funcName + ", " + json);
      if (this.mModuleListener == null) {
         BCoreLog.w("modulelistener is null, callback failed");
         return false;
      } else {
         this.mHandler.postDelayed(new PendingCallbackTask(this, funcName, json), 150L);
         return true;
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      BCoreLog.d("onActivityResult");
      PlatformHandler.getInstance().onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      BCoreLog.d("onConfigurationChanged");
      PlatformHandler.getInstance().onConfigurationChanged(configuration);
   }

   @Override
   public void onDestroy() {
      BCoreLog.d("onDestroy");
      PlatformHandler.getInstance().onDestroy();
   }

   @Override
   public void onNewIntent(Intent intent) {
      BCoreLog.d("onNewIntent");
      PlatformHandler.getInstance().onNewIntent(intent);
   }

   @Override
   public void onPause() {
      BCoreLog.d("onPause");
      // Cleared before forwarding, so callbacks queued from now on wait in PendingCallbackTask
      // until onResume sets it again.
      this.resumed = false;
      PlatformHandler.getInstance().onPause();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      BCoreLog.d("onRequestPermissionsResult");
      PlatformHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
   }

   @Override
   public void onRestart() {
      BCoreLog.d("onRestart");
      PlatformHandler.getInstance().onRestart();
   }

   @Override
   public void onResume() {
      BCoreLog.d("onResume");
      this.resumed = true;
      PlatformHandler.getInstance().onResume();
   }

   @Override
   public void onSaveInstanceState(Bundle bundle) {
      BCoreLog.d("onSaveInstanceState");
      PlatformHandler.getInstance().onSaveInstanceState(bundle);
   }

   @Override
   public void onStart() {
      BCoreLog.d("onStart");
      PlatformHandler.getInstance().onStart();
   }

   @Override
   public void onStop() {
      BCoreLog.d("onStop");
      PlatformHandler.getInstance().onStop();
   }

   @Override
   public void resetActivity(Activity activity) {
      super.resetActivity(activity);
      PlatformHandler.getInstance().resetActivity(activity);
   }

   private PlatformModule() {
   }

   @Override
   public String getModuleName() {
      return "platform";
   }

   @Override
   public String getModuleVersion() {
      return "4.1.0";
   }

   private static class InstanceHolder {
      private static final PlatformModule instance = new PlatformModule();
   }
}
