/*
 * Runs on the UI thread: logs a queued callback and passes its name and JSON to the module
 * listener under module name "platform".
 */
package com.mellerel.bcore.platform;

import com.elvano.bcore.base.BCoreLog;

class ModuleListenerNotifier implements Runnable {
   final PendingCallbackTask task;

   ModuleListenerNotifier(PendingCallbackTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      BCoreLog.v("callback: " + this.task.name + ", " + this.task.json);
      this.task.module.mModuleListener.onModule("platform", this.task.name, this.task.json);
   }
}
