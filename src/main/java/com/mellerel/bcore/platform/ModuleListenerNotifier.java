package com.mellerel.bcore.platform;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;

class ModuleListenerNotifier implements Runnable {
   final PendingCallbackTask task;

   ModuleListenerNotifier(PendingCallbackTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      BCoreLog.v("callback: " + this.task.name + ", " + this.task.json);
      OnModuleListener listener = this.task.module.mModuleListener;
      String name = this.task.name;
      String json = this.task.json;
      // Runs on the UI thread and passes the queued callback to the module listener as module
      // "platform".
      listener.onModule("platform", name, json);
   }
}
