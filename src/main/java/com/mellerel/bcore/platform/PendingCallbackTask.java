/*
 * Runs on the platformcallback handler thread and polls every 150 ms until the module is resumed.
 * It drops the callback if the activity is gone or finishing, and otherwise posts a
 * ModuleListenerNotifier to the UI thread.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;

class PendingCallbackTask implements Runnable {
   final PlatformModule module;
   final String name;
   final String json;

   PendingCallbackTask(PlatformModule module, String name, String json) {
      this.module = module;
      this.name = name;
      this.json = json;
   }

   @Override
   public void run() {
      // Wait while the activity is paused, giving up if it goes away.
      while (!this.module.resumed) {
         Activity activity = PlatformModule.getInstance().getActivity();
         if (activity == null || activity.isFinishing()) {
            return;
         }

         try {
            Thread.sleep(150L);
         } catch (InterruptedException e) {
         }
      }

      // Checked again because the loop is skipped entirely when the module is already resumed.
      Activity activity = PlatformModule.getInstance().getActivity();
      if (activity != null && !activity.isFinishing()) {
         activity.runOnUiThread(new ModuleListenerNotifier(this));
      }
   }
}
