/*
 * onCreate does all the work in one pass. It reads the order list from the Intent, appends each
 * product id to the stored history, clears Constants.isOpenOoapOrders, then builds the layout and
 * wires three listeners. Confirming one order and confirming all orders both end in
 * BillingManager.consumeGoogleOrders. Closing only finishes the activity.
 */
package com.mellerel.forgoogle.ooap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mellerel.forgoogle.BillingManager;
import com.mellerel.forgoogle.Constants;
import com.mellerel.forgoogle.PluginBase;
import com.mellerel.forgoogle.ooap.view.GoogleOOAPOrderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the out-of-app orders handed over in "list_parameter". Each confirmed order is reported
 * through BillingManager.consumeGoogleOrders. The shown product ids are kept for this login, so the
 * screen opens again only for a new one.
 */
public class GoogleOOAPOrderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        List<OOAPOrdersInfo> list = (List<OOAPOrdersInfo>) getIntent().getSerializableExtra(Constants.KEY_LIST_PARAMETER);
        // A missing extra gives an empty list, so the screen shows no orders instead of failing.
        if (list == null) {
            list = new ArrayList<OOAPOrdersInfo>();
        }
        // Starts from the stored history and adds each id with a trailing comma. Stored "a," plus
        // orders b and c gives "a,b,c,". Ids already present are appended again.
        StringBuilder shown = new StringBuilder(PluginBase.getSpString(this, Constants.GOOGLE_OOAP_ORDER_HISTORY, Constants.GOOGLE_OOAP_ORDER));
        for (OOAPOrdersInfo info : list) {
            shown.append(info.getPurchase().getProductId()).append(',');
        }
        // The history is saved before the layout exists, so the ids count as shown even if the
        // player closes the screen at once.
        PluginBase.saveSpString(this, Constants.GOOGLE_OOAP_ORDER_HISTORY, Constants.GOOGLE_OOAP_ORDER, shown.toString());
        Constants.isOpenOoapOrders = false;

        GoogleOOAPOrderLayout layout = new GoogleOOAPOrderLayout(this, list, new ItemCallback() {
            @Override
            public void callPay(OOAPOrdersInfo info) {
                BillingManager.getInstece().consumeGoogleOrders(info);
            }
        });
        layout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing neither consumes nor marks any order.
                finish();
            }
        });
        layout.setAllConfirmListener(new GoogleOOAPOrderLayout.onAllConfirmListener() {
            @Override
            public void onClick(View view, List<OOAPOrdersInfo> orderUpdateInfoList) {
                BillingManager.getInstece().consumeGoogleOrders(orderUpdateInfoList);
            }
        });
        setContentView(layout);
    }
}
