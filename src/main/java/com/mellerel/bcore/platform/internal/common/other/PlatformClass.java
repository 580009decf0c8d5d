/*
 * Runs a callback either on the platform activity's UI thread or on the calling thread, and keeps
 * anything it throws from reaching the caller. Every overload ends in the five-argument
 * funcHandler. The shorter ones default to the UI thread and to an error handler that only logs.
 */
package com.mellerel.bcore.platform.internal.common.other;

import android.util.Log;

import com.mellerel.bcore.platform.PlatformModule;
import com.elvano.bcore.base.BCoreLog;

public class PlatformClass {

  /**
   * Receives an Exception thrown by the task; Errors never reach it.
   */
  public interface ImplErrornable {

    void run(Exception ex);
  }

  public static void funcHandler(final Object target, final Object impl, final Runnable task) {
    funcHandler(target, impl, task, true);
  }

  /**
   * Exceptions go to errorHandler and are then logged. AbstractMethodError and any other Throwable
   * are only logged, so nothing thrown by task.run propagates.
   */
  private static void runimpl(Runnable task, ImplErrornable errorHandler) {
    try {
      task.run();
    } catch (Exception ex) {
      errorHandler.run(ex);
      BCoreLog.w("impl Exception");
      BCoreLog.v(Log.getStackTraceString(ex));
    } catch (AbstractMethodError er) {
      BCoreLog.d("AbstractMethodError");
      BCoreLog.v(Log.getStackTraceString(er));
    } catch (Throwable er) {
      //免疫sdkImpl错误
      BCoreLog.d("Throwable");
      BCoreLog.v(Log.getStackTraceString(er));
    }
  }

  /**
   *
   * @param target 目标class
   * @param impl 实现class
   * @param task runable
   * @param onUIthread 是否UI线程
   */
  public static void funcHandler(final Object target, final Object impl, final Runnable task, final boolean onUIthread) {
    funcHandler(target, impl, task, new ImplErrornable() {
      @Override
      public void run(Exception ex) {
        //impl异常,默认不做处理
        BCoreLog.d("impl class failed:");
      }
    }, onUIthread);
  }

  public static void funcHandler(final Object target, final Object impl, final Runnable task, final ImplErrornable errorHandler) {
    funcHandler(target, impl, task, errorHandler, true);
  }

  public static void funcHandler(final Object target, final Object impl, final Runnable task, final ImplErrornable errorHandler, final boolean onUIthread) {
    // target and impl are only checked here: the call is skipped when both are null, and neither
    // is passed to the task.
    if (impl == null && target == null) {
      BCoreLog.w("call loginmodule=null  can not do this interface");
      return;
    }

    if (onUIthread) {
      // runOnUiThread runs the task at once when already on the UI thread and otherwise posts it.
      // The task may therefore still be pending when funcHandler returns.
      PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          runimpl(task, errorHandler);
        }
      });
    } else {
      runimpl(task, errorHandler);
    }
  }

}
