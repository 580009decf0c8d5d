/*
 * Gates order polling and consumption behind a config switch and hands the work to a PayHandler on
 * its own background thread. init must run first: it turns consume mode on when the config value
 * pay_mode is "2" and creates the handler. Until then pay, enterGame and consume return without
 * effect. Polling feeds server orders into backOrders, which reports only unseen orders as one
 * "|"-joined string, the same format consume hands back to the handler for consumption.
 */
package com.mellerel.bcore.platform.internal.api.pay;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformCallback;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONArray;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明：PayApi
 */
public class PayApi {

  private static final String ORDER_CONSUME = "2";

  /**
   * Holder class defers creating the single instance until get() first loads it.
   */
  private static class SingletonHolder {
    private static final PayApi instance = new PayApi();
  }

  /**
   * 手动投递消耗订单
   */
  private PayHandler mHandler;
  /**
   * 是否消耗型模式
   */
  private boolean isConsume = false;
  /**
   * Every order reported so far, kept for the life of the instance so repeated polls never report
   * the same order twice.
   */
  private List<Object> orders = new ArrayList<>();

  public static PayApi get() {
    return SingletonHolder.instance;
  }

  public void backOrders(String json) {
    BCoreLog.d("backOrders");
    if (TextUtils.isEmpty(json)) {
      return;
    }

    JSONArray jsonArray = JsonUtils.parseArray(json);
    if (jsonArray != null && jsonArray.size() > 0) {
      StringBuffer buffer = new StringBuffer();
      for (Object order : jsonArray) {
        // Example: with A already stored and json ["A","B","C"], the buffer becomes "|B|C" and the
        // leading bar is stripped to "B|C". When all orders are known the string is empty and no
        // callback fires.
        if (!this.orders.contains(order)) {
          this.orders.add(order);
          buffer.append("|").append(order);
        } else {
          BCoreLog.v("order exist：" + order);
        }
      }

      String newOrders = buffer.toString().replaceFirst("\\|", "");
      if (!TextUtils.isEmpty(newOrders)) {
        PlatformCallback.getInstance().extraResult("purchases", 1, "success", newOrders);
      }
    }
  }

  public void consume(String orders) {
    BCoreLog.d("----------");
    BCoreLog.d("consume");
    if (!isConsume) {
      return;
    }

    if (TextUtils.isEmpty(orders)) {
      return;
    }

    if (this.mHandler != null) {
      this.mHandler.launch(PayHandler.WHAT_CONSUME, orders);
    }
  }

  public void enterGame() {
    BCoreLog.d("----------");
    BCoreLog.d("enterGame");
    if (!isConsume) {
      return;
    }

    if (this.mHandler != null) {
      this.mHandler.launch(PayHandler.WHAT_ENTER, null);
    }
  }

  public void exit() {
    if (this.mHandler != null) {
      this.mHandler.exit();
      this.mHandler = null;
    }
  }

  public void init() {
    BCoreLog.d("----------");
    BCoreLog.d("init");
    if (ORDER_CONSUME.equals(ConfigHandler.getInstance().getConfigInfo("pay_mode", "1"))) {
      isConsume = true;
    }

    BCoreLog.v("pay_mode-" + isConsume);

    if (!isConsume) {
      return;
    }

    // Keeps repeated init calls from starting a second thread; after exit clears the handler, a
    // later init builds a fresh one.
    if (this.mHandler == null) {
      HandlerThread handlerThread = new HandlerThread("OrderConsumeModeHandler");
      handlerThread.start();
      this.mHandler = new PayHandler(handlerThread.getLooper());
    }
  }

  public void pay() {
    BCoreLog.d("----------");
    BCoreLog.d("pay");
    if (!isConsume) {
      return;
    }

    if (this.mHandler != null) {
      this.mHandler.launch(PayHandler.WHAT_PAY, null);
    }
  }

}
