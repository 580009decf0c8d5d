/*
 * Runs a platform call, given as a Runnable, under a guard. The four funcHandler overloads fill in
 * defaults, a log-only error handler and running=true, and all end in the five-argument form. That
 * form returns without running when both tmp and handler are null, and otherwise runs the task
 * either posted to the UI thread of PlatformModule's activity or directly on the calling thread.
 * runimpl catches Exception and AbstractMethodError from the task so they do not reach the caller.
 */
package com.mellerel.bcore.platform.internal;

import android.app.Activity;
import android.util.Log;

import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.elvano.bcore.base.BCoreLog;

/**
 * @desc platform 实体类，主要用于加入其它静态函数<br />
 */
public class PlatformClass {
    public static void funcHandler(PlatformTmp tmp, MelleRelPlatformTemplate handler,Runnable runnable){
        funcHandler(tmp,handler,runnable,true);
    }
    private static void runimpl(final Runnable runnable ,final ImplErrornable errornable){
        try {
            runnable.run();
        }catch(final Exception e){
            errornable.run(e);
            BCoreLog.w("impl Exception");
            BCoreLog.v(Log.getStackTraceString(e));
        }catch (final AbstractMethodError e) {
            // AbstractMethodError is logged but, unlike an Exception, never passed to the error
            // handler.
            BCoreLog.d("AbstractMethodError");
            BCoreLog.v(Log.getStackTraceString(e));
        }
    }
    public static void funcHandler(PlatformTmp tmp,MelleRelPlatformTemplate handler,Runnable runnable,boolean running){
        funcHandler(tmp,handler,runnable,new ImplErrornable() {
            @Override
            public void run(Exception e) {
                BCoreLog.d("impl class failed:");
            }
        },running);
    }
    public static void funcHandler(final PlatformTmp tmp, final MelleRelPlatformTemplate handler, final Runnable runnable, final ImplErrornable errornable){
        funcHandler(tmp,handler,runnable,errornable,true);
    }
    public static void funcHandler(PlatformTmp tmp,MelleRelPlatformTemplate handler,final Runnable runnable, final ImplErrornable errornable,boolean running){
        Activity context;
        if(null == handler && null == tmp){
            BCoreLog.w("call loginmodule=null  can not do this interface");
            return;
        }
        // running: execute on the UI thread
        if(running) {
            // With running true the task is only queued, so this method returns before it runs;
            // PlatformModule must already hold an activity here.
            context =  PlatformModule.getInstance().getActivity();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runimpl(runnable, errornable);
                }
            });
        }else{
            runimpl(runnable, errornable);
        }
    }
    public interface ImplErrornable{
        void run(Exception e);
    }
}
