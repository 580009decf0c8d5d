/*
 * Queues pending Google Play orders and processes them one at a time on its own background thread.
 * Each order is a parameter map keyed by the string that is passed to BillingManager as the
 * purchase token. `save()` adds an order and `send()` posts one message. The handler thread then
 * runs `sendOrder`, which takes a single entry and does one of two things: for subscriptions it
 * acknowledges directly, and for other products it posts the order to the order URL and consumes
 * the purchase once the server reports success. The map is shared between callers, the handler
 * thread and the billing callbacks, which remove entries.
 */
package com.mellerel.forgoogle;

import static com.mellerel.forgoogle.Constants.*;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelHttpApi.MelleRelHttpMethod;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.bcore.base.BCoreLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHandler {

	private MelleRelHttpApi mHttpApi;
	private Handler mHandler;
	/**
	 * The only message type the handler acts on. Each one processes at most one order.
	 */
	private final int MESSAGE_SEND = 1;
	private Context mContext;
	/**
	 * A concurrent map, because `save` runs on the caller's thread while the handler thread and
	 * the billing callbacks iterate over it and remove from it.
	 */
	private Map<String,Map<String,String>> maps;
	/**
	 * Holder class, so the instance and its background thread are created on the first
	 * `getInstance()` call.
	 */
	public static class InstanceImpl {
		private static final PayHandler mInstance = new PayHandler();
	}

	private boolean allowSend(){
		if(maps.isEmpty()) {
			MelleRelLog.d(TAG,"maps is empty");
			return false;
		}
		BCoreLog.d("maps的长度 ："+maps.size());
		return true;
	}

 	public static PayHandler getInstance() {
		return InstanceImpl.mInstance;
	}



	private PayHandler() {
		maps = new ConcurrentHashMap<>();
		init();
	}

	/**
	 * The handler runs on a dedicated looper thread. This lets the blocking `sendSync` calls run
	 * off the caller's thread, and messages are handled strictly one after another.
	 */
	private void init() {
		mHttpApi = new MelleRelHttpApi();
		final HandlerThread th = new HandlerThread("payHandler");
		th.start();
		mHandler = new Handler(th.getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case MESSAGE_SEND:
						sendOrder();
						break;
				}
			}
		};
	}

	// 每次只处理第一个订单
	private void sendData(){

		// Each message handles only the first entry in the map's iteration order, which is not
		// insertion order, and then breaks. The other entries wait for a later send().
		for (Map.Entry<String, Map<String,String>> entry : maps.entrySet()) {
			String key = entry.getKey();
			Map<String, String> orderParams = entry.getValue();
			String autoRenewing = null;
			try {
				autoRenewing =  orderParams.get(AUTORENEWING);
			}catch (Exception e){
				e.printStackTrace();
			}
			BCoreLog.d("autoRenewing,订阅商品特有字段 : "+ autoRenewing);
			// A non-empty `autoRenewing` marks a subscription, which PluginBase.setParam adds only
			// for subscriptions. It is acknowledged without a server post, and its entry is
			// removed right after the request is issued, whatever the callback later reports.
			if (!TextUtils.isEmpty(autoRenewing)) {
				BCoreLog.d("消耗谷歌订阅商品 key : "+ key);
				BillingManager.getInstece().acknowledgePurchase(key, orderParams.get(ORDER_ID), new AcknowledgePurchaseResponseListener() {
					@Override
					public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
						BCoreLog.d(String.format("消耗谷歌订阅商品,code = %s ,msg = %s ", billingResult.getResponseCode(), billingResult.getDebugMessage()));
						int responseCodes = billingResult.getResponseCode();
						if (responseCodes == BillingClient.BillingResponseCode.OK) {
							BCoreLog.d("消耗谷歌订阅商品完成删除,purchaseToken : "+ key);
							BCoreLog.d("剩余订单长度 : "+ maps.size());
						}else {
							BCoreLog.d("消耗谷歌订阅商品失败,purchaseToken : "+ key);
						}
					}
				});
				maps.remove(key);
				break;
			}
			// A single configured URL takes priority. Otherwise the order is sent to the URL list.
			String url = MelleRelUrlManager.getInstance().getOrderUrl(); // 如果有配置url，则发送到配置端
			JSONObject json = null;
			int number = 0;
			String numbers = orderParams.get(NUMBERMSG);
			if (!TextUtils.isEmpty(numbers)) {
				number = Integer.parseInt(numbers);
			}
			// The retry counter is removed so that it is not posted to the server. The failure
			// branch puts it back.
			orderParams.remove(NUMBERMSG);
			if (!TextUtils.isEmpty(url)) {
				json = mHttpApi.sendSync(MelleRelHttpMethod.POST, url, orderParams);
			}else {
				String[] urls = MelleRelUrlManager.getInstance().getOrderUrls();
				json = mHttpApi.sendSync(MelleRelHttpMethod.POST, urls, orderParams);
			}
			// No response leaves the entry and its count unchanged, so the same order is tried
			// again on a later `send()`.
			if (json == null) {
				PluginBase.getInstance().setlog("error","json result == null,"+ -10205);
				break;
			}
			BCoreLog.d("主查接口 json result :" + json.toString());
			String msg = "";
			// Stays -1 if the response lacks `status`, so a malformed reply counts as a failure.
			int status = -1;
			try {
				msg = json.getString("msg");
				status = json.getInt("status");
			} catch (JSONException e) {
				PluginBase.getInstance().setlog("error",StringUtil.getStackMsg(e)+","+ -10205);
				e.printStackTrace();
				msg = e.getClass() + e.getMessage();
			}
			// The entry is removed only in the consume callback, and only when the result is OK.
			// If consumption fails, the order stays queued and is posted again on a later
			// `send()`. The billing listener is notified in both cases.
			if (1 == status) { // 成功
				BCoreLog.d("消耗谷歌商品 key : "+ key);
				BillingManager.getInstece().consumeAsync(key, orderParams.get(ORDER_ID), new ConsumeResponseListener() {
					@Override
					public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
						BCoreLog.d(String.format("消耗谷歌商品,code = %s ,msg = %s ,purchaseToken = %s", billingResult.getResponseCode(),billingResult.getDebugMessage(),purchaseToken));
						int responseCodes = billingResult.getResponseCode();
						if (responseCodes == BillingClient.BillingResponseCode.OK) {
							 maps.remove(purchaseToken);
							 BCoreLog.d("消耗谷歌普通商品完成删除,purchaseToken : "+ purchaseToken);
							 BCoreLog.d("剩余订单长度 : "+ maps.size());
						}else {
							BCoreLog.d("消耗谷歌普通商品失败,purchaseToken : "+ purchaseToken);
                            PluginBase.getInstance().setlog("error",billingResult.getDebugMessage()+","+ -10202);
						}
						BillingManager.getInstece().getBillingUpdatesListener().consumeFinishedCallback(billingResult,purchaseToken);
					}
				});
				break;
			} else if (number > NUMBER) { //重试次数大于5次，删除map里面的key
				maps.remove(key);
				break;
			} else {
				// Stores the incremented count back on the same map, so the next attempt reads it.
				orderParams.put(NUMBERMSG,(number+1)+""); //次数+1
				maps.put(key,orderParams);
				BCoreLog.e("主查接口 result error:" + status + "," + msg);
				PluginBase.getInstance().setlog("error","json result error:" + status + "," + msg+","+ -10202);
				break;
			}
		}
	}

	private void sendOrder(){
		// 1.判断maps是否大于0
		if (!allowSend())
			return;
		sendData();
	}

	/**
	 * A repeated key replaces the earlier order. If the new map has no `number` entry, the retry
	 * count starts again at 0.
	 */
	public void save(String key,Map<String,String> map){
		maps.put(key,map);
	}

	/**
	 * Each call processes at most one queued order, so a queue of several orders needs several
	 * `send()` calls.
	 */
	public void send(Context context) {
		mContext = context.getApplicationContext();
		Message.obtain(mHandler, MESSAGE_SEND).sendToTarget();
	}
}
