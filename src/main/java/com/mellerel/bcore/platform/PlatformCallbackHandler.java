/*
 * Older callback entry points kept alongside PlatformCallback. Some methods delegate to it; others
 * build their own JSON and send it through PlatformModule.moduleCallback, using private copies of
 * its moduleCallback and setStatsParams helpers. It is a lazily created singleton reached through
 * getInstance, and every boolean method returns true.
 */
package com.mellerel.bcore.platform;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.stat.StatsInternal;

import java.util.Map;

@Deprecated
public class PlatformCallbackHandler {
   public static final PlatformCallbackHandler getInstance() {
      return PlatformCallbackHandler.InstanceHolder.instance;
   }

   private void moduleCallback(String funcName, int code, String msg) {
      BCoreLog.v("moduleCallback: " + funcName + ", " + code + ", " + msg);
      JSONObject object = new JSONObject();
      object.put("code", code);
      object.put("msg", msg);
      PlatformModule.getInstance().moduleCallback(funcName, object.toJSONString());
   }

   private void setStatsParams(String event, String description, int ret, String msg) {
      String detail = "ret=" + ret + ", msg=" + msg;
      Map<String, String> statsData = PlatformData.getInstance().getStatsData();
      StatsInternal.getInstance().report(event, description, detail, statsData);
   }

   /**
    * Type 100 only logs a warning and sends nothing; any other type reports the result as an init
    * callback with code ret.
    */
   public boolean callCheckVersionResult(String result, int ret, int type) {
      BCoreLog.d("callCheckVersionResult");
      BCoreLog.v("ret=" + ret + ", type=" + type + ", result=" + result);
      if (100 != type) {
         BCoreLog.d("checkVersion callback");
         this.moduleCallback("init", ret, result);
      } else {
         BCoreLog.w("checkVersion is new version, can not callback!");
      }

      return true;
   }

   /**
    * Both overloads forward unchanged to PlatformCallback.extraResult, so data handling and
    * fallback are decided there.
    */
   public boolean callExtraResult(String funcName, int ret, String msg) {
      BCoreLog.d("callExtraResult");
      return PlatformCallback.getInstance().extraResult(funcName, ret, msg);
   }

   public boolean callExtraResult(String funcName, int ret, String msg, Object data) {
      BCoreLog.d("callExtraResult");
      return PlatformCallback.getInstance().extraResult(funcName, ret, msg, data);
   }

   public boolean callLogoutResult(String result, int ret) {
      BCoreLog.d("callLogoutResult");
      BCoreLog.v("ret=" + ret + ", result=" + result);
      // Type 110 is not 109, so a successful logout through this path never triggers the automatic
      // re-login.
      return PlatformCallback.getInstance().logoutResult(result, ret, 110);
   }

   /**
    * Packs the original function name and result under data. For example, funcName share with
    * result ok gives otherFuncName share and parameters ok. msg is a fixed success text for ret 1
    * and the raw result otherwise.
    */
   public boolean callOtherFunctionResult(String funcName, String result, int ret) {
      BCoreLog.d("callOtherFunctionResult");
      BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", result=" + result);
      JSONObject data = new JSONObject();
      data.put("otherFuncName", funcName);
      data.put("parameters", result);
      JSONObject object = new JSONObject();
      object.put("code", ret);
      object.put("data", data);
      if (1 == ret) {
         object.put("msg", "other function success");
      } else {
         object.put("msg", result);
      }

      PlatformModule.getInstance().moduleCallback("otherFunction", object.toJSONString());
      return true;
   }

   /**
    * Success only records stats and sends no init callback; failure records stats and sends an
    * init callback with the result as msg.
    */
   public boolean callPlatformInitResult(String result, int ret) {
      BCoreLog.d("callPlatformInitResult");
      BCoreLog.v("ret=" + ret + ", result=" + result);
      if (ret == 1) {
         BCoreLog.d("init success");
         this.setStatsParams("InitCallBack", "初始化回调成功", ret, result);
      } else {
         BCoreLog.d("init failed");
         this.setStatsParams("Error:InitCallBack", "初始化回调失败", ret, result);
         this.moduleCallback("init", ret, result);
      }

      return true;
   }

   private PlatformCallbackHandler() {
   }

   private static class InstanceHolder {
      private static final PlatformCallbackHandler instance = new PlatformCallbackHandler();
   }
}
