/*
 * Finds the app's Google Play in-app purchases that are still owned and queues each one for
 * delivery. A shared singleton binds to the Play billing service, and the connection callback
 * stores the remote interface in mService. ownedItems then runs on a worker thread and reads the
 * owned purchases from that interface. It turns each one in the purchased state into a parameter
 * map that PayHandler saves under its purchase token, then asks PayHandler to send. getbindService
 * has to run first, and the connection has to finish, before ownedItems can reach the service.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.android.framework.crypt.Md5;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class YzGooglePayowned {
    /**
     * The single shared instance, created on the first call to getInstece and reused after that.
     */
    private static YzGooglePayowned mPayowned = null;
    /**
     * Static, so the activity set through setContext or getbindService is shared by every caller,
     * and the last one set wins. The worker thread in ownedItems uses it for the package name.
     */
    private static Activity act = null;
    /**
     * Stays null until onServiceConnected runs, and goes back to null when the service
     * disconnects.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };


    private YzGooglePayowned() {

    }

    public static YzGooglePayowned getInstece() {
        if (mPayowned == null) {
            mPayowned = new YzGooglePayowned();
        }
        return mPayowned;
    }

    public void setContext(Activity ctx) {
        act = ctx;
    }

    /**
     * Binding is asynchronous, so mService is not set when this returns. It is only set later,
     * when the connection callback fires.
     */
    public void getbindService(Activity ctx) {
        act = ctx;
        MelleRelLog.d(Constants.TAG, "getbindService ivending");
        Intent service = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, so only the Play Store app can answer the
        // bind.
        service.setPackage("com.android.vending");
        act.bindService(service, mServiceConn, Context.BIND_AUTO_CREATE);
        MelleRelLog.d(Constants.TAG, "getbindService getApplicationContext");
    }

    public IInAppBillingService getmService() {
        return mService;
    }

    public ServiceConnection getmServiceConn() {
        return mServiceConn;
    }

    /**
     * Every argument is passed unchanged into the parameter map built for each saved purchase.
     * user_id is also used to make an order id when none is found.
     */
    public void ownedItems(final String user_id, final String server_uid,
                           final String charge_way_id, final String amount, final String currency,
                           final String ext1, final String ext2, final String ext3,
                           final String game_product_id) {
        MelleRelLog.d(Constants.TAG, "ownedItems");
        // The billing calls are blocking binder calls, so they run on a new thread rather than the
        // caller's.
        Runnable r = new Runnable() {

            public void run() {
                try {

                    // Asks billing API version 3 for "inapp" items. The null continuation token
                    // starts the listing from the beginning.
                    Bundle ownedItems = mService.getPurchases(3, act.getPackageName(),
                            "inapp", null);
                    int response = ownedItems.getInt("RESPONSE_CODE");
                    // On any non-zero response code the error is logged and the method returns
                    // before PayHandler.send is reached.
                    if (response != 0) {
                        PluginBase.getInstance().setlog("error",
                                "response not ok response:" + response + ",-10202");
                        return;
                    }
                    // The purchase data list and the signature list run in parallel, so index i in
                    // one matches index i in the other.
                    ArrayList<String> ownedSkus = ownedItems
                            .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> ownedSignature = ownedItems
                            .getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    MelleRelLog.d(Constants.TAG, "ownedItems ownedItems = " + ownedItems.toString());

                    for (int i = 0; i < ownedSkus.size(); ++i) {
                        // This per-item try means one bad entry is logged and the loop goes on to
                        // the next one.
                        try {
                            String itemJson = ownedSkus.get(i);
                            String itemsignature = ownedSignature.get(i);
                            JSONObject o = new JSONObject(itemJson);
                            String developerPayload = "";
                            String purchase_token = o.getString("purchaseToken");
                            int purstate = o.getInt("purchaseState");
                            String orderId = "";
                            long purchaseTime = o.getLong("purchaseTime");
                            try {
                                // If there is no developer payload, it becomes an empty string.
                                developerPayload = o.getString("developerPayload");
                            } catch (Exception e) {
                                developerPayload = "";
                                e.printStackTrace();
                            }


                            try {
                                // The order id falls back in this order: orderId, then the
                                // developer payload, then a hash made below.
                                orderId = o.getString("orderId");
                            } catch (Exception e) {
                                // Fall back to the developer payload when there is no order id
                                orderId = developerPayload;
                                e.printStackTrace();
                            }

                            try {
                                if (orderId.isEmpty()) {

                                    // For example, user_id "42" and purchaseTime 1234 give Md5 the
                                    // string "421234".
                                    orderId = Md5.getMD5(user_id + purchaseTime);
                                }
                                String productId = o.getString("productId");
                                // Only state 0, purchased, is saved. Any other state is logged
                                // with the raw JSON.
                                if (purstate == 0) {
                                    Map<String, String> param = PluginBase.getInstance().setParam(itemJson, itemsignature, user_id, server_uid, charge_way_id, amount,
                                            currency, ext1, ext2, developerPayload, game_product_id,
                                            PlatformConfig.getInstance().getData("osdk_conf_id", ""), (String) SdkConfig.getInstance().getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl").get("sdk_id"),
                                            productId, orderId);
                                    // Entries are keyed by purchase token, so a purchase that is
                                    // seen again uses the same key.
                                    PayHandler.getInstance().save(purchase_token, param);
                                } else {
                                    PluginBase.getInstance().setlog("error", itemJson.toString() + ",-10204");
                                }


                            } catch (Exception e) {
                                PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(e) + ",-10202");
                                MelleRelLog.e(Constants.TAG, "ownedItems Exception" + e.getLocalizedMessage());
                            }
                        } catch (Exception e) {
                            PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(e) + ",-10202");
                            MelleRelLog.e(Constants.TAG, "ownedItems Exception" + e.getLocalizedMessage());

                        }
                    }
                    if (ownedSkus.size() == 0) {
                        // No owned purchases
                        PluginBase.getInstance().setlog("payenter", "purchaseDataList.size() == 0-10201");
                    }
                    // Runs after the loop whether or not anything was saved, and uses the
                    // manager's activity rather than act.
                    PayHandler.getInstance().send(MelleRelManager.getInstance().getActivity());
                } catch (Exception e) {
                    PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(e) + ",-10202");
                    MelleRelLog.e(Constants.TAG, "ownedItems RemoteException " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        };
        new Thread(r).start();
    }
}
