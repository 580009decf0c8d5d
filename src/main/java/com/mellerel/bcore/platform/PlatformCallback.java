/*
 * Turns results from the platform layer into JSON callbacks for the game. Each result method logs
 * and may update login data, the float window, stats or game exit. It then builds a message with
 * code and msg, sometimes with data, and passes it to PlatformModule.moduleCallback under a
 * function name such as login, pay or exit. Stats go through setStatsParams together with the
 * current PlatformData stats map. The class is a lazily created singleton reached through
 * getInstance, and every boolean method returns true.
 */
package com.mellerel.bcore.platform;

import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.view.ButtonDialog;

import java.util.Map;

import org.json.JSONException;

public class PlatformCallback {
   /**
    * Builds a code/msg/data string. Fastjson JSONObject or JSONArray data goes into a fastjson
    * object so it nests as JSON; anything else goes into an org.json object. For example,
    * convert(1, "ok", "abc") gives an object with code 1, msg ok and data abc. It returns null
    * only when org.json throws, and extraResult then falls back to sending code and msg alone.
    */
   private String convert(int code, String msg, Object data) {
      if (!(data instanceof JSONObject) && !(data instanceof JSONArray)) {
         org.json.JSONObject object = new org.json.JSONObject();

         try {
            object.put("code", code);
            object.put("msg", msg);
            if (data != null) {
               object.put("data", data);
            }

            return object.toString();
         } catch (JSONException e) {
            e.printStackTrace();
            return null;
         }
      } else {
         JSONObject object = new JSONObject();
         object.put("code", code);
         object.put("msg", msg);
         if (data != null) {
            object.put("data", data);
         }

         return object.toJSONString();
      }
   }

   /**
    * Holder idiom: the instance is created on the first getInstance call.
    */
   public static final PlatformCallback getInstance() {
      return PlatformCallback.InstanceHolder.instance;
   }

   /**
    * Wraps code and msg in a fastjson object and forwards it, for callbacks that carry no data
    * field.
    */
   private void moduleCallback(String funcName, int code, String msg) {
      BCoreLog.v("moduleCallback: " + funcName + ", " + code + ", " + msg);
      JSONObject object = new JSONObject();
      object.put("code", code);
      object.put("msg", msg);
      PlatformModule.getInstance().moduleCallback(funcName, object.toJSONString());
   }

   /**
    * The detail reads like "ret=1, msg=ok" and is reported together with the current PlatformData
    * stats map.
    */
   private void setStatsParams(String event, String description, int ret, String msg) {
      String detail = "ret=" + ret + ", msg=" + msg;
      Map<String, String> statsData = PlatformData.getInstance().getStatsData();
      StatsInternal.getInstance().report(event, description, detail, statsData);
   }

   /**
    * Foreign builds only remap codes: 103 becomes 1, 104 becomes -141, and anything else passes
    * through. Otherwise, 105 asks the player to confirm in a dialog, 103 exits the game and
    * reports 1, and any other code reports -141 with message "ret, result"; for example, ret 7 and
    * result x give "7, x".
    */
   public boolean exitResult(String result, int ret) {
      BCoreLog.d("exitResult");
      BCoreLog.v("ret=" + ret + ", result=" + result);
      if (BCoreUrls.getInstance().isForeign()) {
         if (103 == ret) {
            this.moduleCallback("exit", 1, result);
         } else if (104 == ret) {
            this.moduleCallback("exit", -141, result);
         } else {
            this.moduleCallback("exit", ret, result);
         }

         return true;
      } else if (105 != ret) {
         if (103 == ret) {
            PlatformHandler.getInstance().exitGame();
            this.moduleCallback("exit", 1, result);
         } else {
            this.moduleCallback("exit", -141, ret + ", " + result);
         }

         return true;
      } else {
         // Confirm exits the game and reports 1, while cancel reports -142. The method returns
         // true before either button is pressed.
         ButtonDialog.show(PlatformModule.getInstance().getActivity(), "退出", "确定要退出游戏吗？", new ButtonDialog.onDefineListener() {
            @Override
            public void onClick() {
               PlatformHandler.getInstance().exitGame();
               PlatformCallback.this.moduleCallback("exit", 1, "exit success");
            }
         }, new ButtonDialog.onCancelListener() {
            @Override
            public void onClick() {
               PlatformCallback.this.moduleCallback("exit", -142, "exit cancel");
            }
         });
         return true;
      }
   }

   public boolean extraResult(String funcName, int ret, String msg) {
      BCoreLog.d("extraResult");
      BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", msg=" + msg);
      JSONObject object = new JSONObject();
      object.put("code", ret);
      object.put("msg", msg);
      PlatformModule.getInstance().moduleCallback(funcName, object.toJSONString());
      return true;
   }

   /**
    * Null data falls back to the code-and-msg form, and so does a null or empty string from
    * convert.
    */
   public boolean extraResult(String funcName, int ret, String msg, Object data) {
      BCoreLog.d("extraResult");
      BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", msg=" + msg + ", data=" + data);
      if (data == null) {
         return this.extraResult(funcName, ret, msg);
      } else {
         String json = this.convert(ret, msg, data);
         if (TextUtils.isEmpty(json)) {
            this.extraResult(funcName, ret, msg);
         } else {
            PlatformModule.getInstance().moduleCallback(funcName, json);
         }

         return true;
      }
   }

   public boolean initResult(String result, int ret) {
      BCoreLog.d("initResult");
      BCoreLog.v("ret=" + ret + ", result=" + result);
      if (ret == 1) {
         BCoreLog.d("init success");
         this.setStatsParams("InitCallBack", "初始化回调成功", ret, result);
      } else {
         BCoreLog.d("init failed");
         this.setStatsParams("Error:InitCallBack", "初始化回调失败", ret, result);
      }

      this.moduleCallback("init", ret, result);
      return true;
   }

   /**
    * On success it stores the login data, opens the float window when one exists, and sends the
    * result string parsed as JSON under data with msg "login success". On failure the raw result
    * becomes msg.
    */
   public boolean loginResult(String result, int ret) {
      BCoreLog.d("loginResult");
      BCoreLog.v("ret=" + ret + ", result=" + result);
      if (1 == ret) {
         PlatformData.getInstance().updateLoginData(result);
         this.setStatsParams("LoginCallBack", "登录回调成功", ret, result);
         if (PlatformHandler.getInstance().hasFloatWindow(null)) {
            PlatformHandler.getInstance().openFloatWindow(null);
         }
      } else {
         this.setStatsParams("Error:LoginCallBack", "登录回调失败", ret, result);
      }

      JSONObject object = new JSONObject();
      object.put("code", ret);
      if (1 == ret) {
         object.put("data", JsonUtils.parseObject(result));
         object.put("msg", "login success");
      } else {
         object.put("msg", result);
      }

      PlatformModule.getInstance().moduleCallback("login", object.toJSONString());
      return true;
   }

   /**
    * Success clears PlatformData and closes the float window. Outside foreign builds, type 109
    * with success immediately starts a new login; PlatformCallbackHandler passes 110, which never
    * does.
    */
   public boolean logoutResult(String result, int ret, int type) {
      BCoreLog.d("logoutResult");
      BCoreLog.v("ret=" + ret + ", type" + type + ", result=" + result);
      if (1 == ret) {
         PlatformData.getInstance().clear();
         if (PlatformHandler.getInstance().hasFloatWindow(null)) {
            PlatformHandler.getInstance().closeFloatWindow(null);
         }
      }

      this.moduleCallback("logout", ret, result);
      if (BCoreUrls.getInstance().isForeign()) {
         return true;
      } else {
         if (109 == type && 1 == ret) {
            PlatformHandler.getInstance().login(null);
         }

         return true;
      }
   }

   /**
    * Reports the order id under payOrderId first, then asks PayApi to go on with payment.
    */
   public boolean orderIdResult(String orderId) {
      BCoreLog.d("orderIdResult");
      BCoreLog.v("orderId=" + orderId);
      JSONObject object = new JSONObject();
      object.put("code", 1);
      object.put("msg", "get orderId success");
      object.put("data", orderId);
      PlatformModule.getInstance().moduleCallback("payOrderId", object.toJSONString());
      PayApi.get().pay();
      return true;
   }

   public boolean payResult(String result, int ret) {
      BCoreLog.d("payResult");
      BCoreLog.v("ret=" + ret + ", result=" + result);
      if (1 == ret) {
         this.setStatsParams("PayCallBack", "支付回调成功", ret, result);
      } else {
         this.setStatsParams("Error:PayCallBack", "支付回调失败", ret, result);
      }

      this.moduleCallback("pay", ret, result);
      return true;
   }

   public boolean upGradeGuestResult(String result, int ret) {
      BCoreLog.d("upGradeGuestResult");
      BCoreLog.v("ret=" + ret + ", result=" + result);
      this.moduleCallback("guestUpgrade", ret, result);
      return true;
   }

   private PlatformCallback() {
   }

   private static class InstanceHolder {
      private static final PlatformCallback instance = new PlatformCallback();
   }
}
