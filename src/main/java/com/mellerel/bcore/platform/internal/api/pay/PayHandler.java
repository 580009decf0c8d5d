/*
 * Runs on the background looper created by PayApi, polling the platform server's order list with
 * growing delays or sending consume requests one order at a time. launch with WHAT_ENTER or
 * WHAT_PAY cancels any pending poll, resets the backoff state and polls at once. Each poll then
 * reschedules itself with the delay from getNextTime. WHAT_CONSUME skips that state and walks a
 * "|"-separated order string.
 */
package com.mellerel.bcore.platform.internal.api.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.DeviceUtil;

/**
 * @说明：OrderConsumeMode
 */
public class PayHandler extends Handler {

  public final static int WHAT_ENTER = 0x10;
  public final static int WHAT_PAY = 0x20;
  public final static int WHAT_CONSUME = 0x30;

  /**
   * Backoff state: count is the exponent for the next delay, type is the message that last reset
   * it, and resetTime is that reset in epoch seconds; all delays are in seconds.
   */
  private int count = 0;
  private int type = 0;
  private int MIN_TIME = 10;
  private int MAX_TIME = 60 * 2;
  private String configId;
  private String gameId;
  private long resetTime;

  public PayHandler(Looper looper) {
    super(looper);
    this.gameId = ConfigHandler.getInstance().getConfigInfo("osdk_game_id", "0");
    this.configId = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "0");
  }

  private void finish() {
    removeMessages(WHAT_ENTER);
    removeMessages(WHAT_PAY);
  }

  /**
   * For WHAT_PAY within MAX_TIME (120 s) of the reset, the delay stays at MIN_TIME and count does
   * not advance. Otherwise it is MIN_TIME plus 3^count and count grows, so after a reset the
   * delays run 11, 13, 19, 37, 91, 253. The compound assignment narrows the double sum to int.
   */
  private int getNextTime() {
    BCoreLog.d("getNextTime");
    int time = MIN_TIME;

    if (WHAT_PAY == type
        && (System.currentTimeMillis() / 1000 - resetTime) < MAX_TIME) {
      time = MIN_TIME;
    } else {
      time += Math.pow(3, count++);
    }

    BCoreLog.v("time-" + time);
    return time;
  }

  /**
   * boolean:是否继续轮询
   */
  private boolean reqGetPurchases() {
    // Returns false only when the server answers status -999, which ends polling. No network, an
    // empty reply or a parse failure all return true, so polling continues. Status 1 passes the
    // data array to PayApi.backOrders.
    BCoreLog.d("reqGetPurchases");
    boolean ret = true;

    boolean isNetActive = DeviceUtil.isNetworkConnected(PlatformModule.getInstance().getActivity());
    if (!isNetActive) {
      return ret;
    }

    String orders = PlatformHttp.getOrderList(gameId, configId);
    BCoreLog.v(orders);
    if (TextUtils.isEmpty(orders)) {
      return ret;
    }

    try {
      JSONObject jsonObject = JsonUtils.parseObject(orders);
      int status = jsonObject.getIntValue("status");
      if (-999 == status) {
        return false;
      }

      if (1 == status) {
        String data = jsonObject.getString("data");
        PayApi.get().backOrders(data);
      }

      ret = true;
    } catch (Exception e) {
    }

    return ret;
  }

  /**
   * Returns false only for an empty order string; the server reply is logged and not otherwise
   * read.
   */
  private boolean reqOrdersConsume(String orders) {
    BCoreLog.d("reqOrdersConsume " + orders);
    boolean ret = true;

    boolean isNetActive = DeviceUtil.isNetworkConnected(PlatformModule.getInstance().getActivity());
    if (!isNetActive) {
      return ret;
    }

    if (TextUtils.isEmpty(orders)) {
      return false;
    }

    try {
      String response = PlatformHttp.consumeOrder(gameId, configId, orders);
      BCoreLog.v(response);

      ret = true;
    } catch (Exception e) {
    }

    return ret;
  }

  private void resetTime(int what) {
    BCoreLog.d("resetTime");
    count = 0;
    type = what;
    resetTime = System.currentTimeMillis() / 1000;
  }

  public void exit() {
    removeMessages(WHAT_ENTER);
    removeMessages(WHAT_PAY);
    removeMessages(WHAT_CONSUME);
  }

  @Override
  public void handleMessage(Message msg) {
    BCoreLog.d("handleMessage");
    BCoreLog.v(msg.what + ", " + msg.obj);

    switch (msg.what) {
      case WHAT_ENTER:
        // Enter polling continues for as long as reqGetPurchases allows, and the delay grows on
        // every round.
        if (reqGetPurchases()) {
          BCoreLog.d("send enter msg");
          sendEmptyMessageDelayed(WHAT_ENTER, getNextTime() * 1000);
        }
        break;
      case WHAT_PAY:
        // The delay is computed before the request. Within two minutes of a pay reset, time then
        // equals MIN_TIME and polling goes on even after the server returns -999.
        int time = getNextTime();
        if (reqGetPurchases() || time == MIN_TIME) {
          BCoreLog.d("send pay msg");
          sendEmptyMessageDelayed(WHAT_PAY, time * 1000);
        }
        break;
      case WHAT_CONSUME:
        Object obj = msg.obj;
        if (null == obj) {
          BCoreLog.d("consume obj is empty");
          return;
        }

        String orders = obj.toString();
        BCoreLog.v("consume " + orders);
        // One order per message: "a|b|c" sends "a" now and reposts "b|c" one second later, until a
        // string without a bar is consumed on its own. The head is dropped whatever the request
        // returns.
        if (orders.contains("|")) {
          String[] ords = orders.split("\\|", 2);
          reqOrdersConsume(ords[0]);
          sendMessageDelayed(Message.obtain(this, WHAT_CONSUME, ords[1]), 1000);
        } else {
          reqOrdersConsume(orders);
        }
        break;
      default:
        BCoreLog.w("error, other what-" + msg.what);
        break;
    }
  }

  public void launch(int what, Object obj) {
    BCoreLog.d("launch");
    // Consume messages queue behind pending work and leave the polling schedule and backoff state
    // untouched.
    if (WHAT_CONSUME == what) {
      BCoreLog.v("obj-" + obj);
      Message.obtain(this, what, obj).sendToTarget();
      return;
    }

    // Only one poll chain runs at a time, so pending enter or pay messages are cancelled before
    // the reset and the immediate send.
    removeMessages(WHAT_ENTER);
    removeMessages(WHAT_PAY);

    resetTime(what);
    sendEmptyMessage(what);
  }

}
