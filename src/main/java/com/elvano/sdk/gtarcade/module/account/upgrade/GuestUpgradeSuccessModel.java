/*
 * Shows the confirmation screen after a successful upgrade, built from the "account" and
 * "account_type_name" extras that UpgradeManager.guestUpgradeSuccess puts on the intent. The
 * message colours the account name, and the single button finishes the activity. Destroying the
 * screen calls UpgradeManager.notifyLinkSuccess, so the pending link callback hears success
 * whichever way the screen is left.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.upgrade.view.GuestUpgradeSuccessLayout;

public class GuestUpgradeSuccessModel extends BaseModel {

    /**
     * The OK button only finishes the activity; the success report itself happens in onDestroy, so
     * pressing OK and leaving by other means report the same result.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mSdkActivity.finish();
        }
    };

    public GuestUpgradeSuccessModel(SdkActivity context, Intent intent) {
        mSdkActivity = context;
        String account = intent.getStringExtra("account");
        String accountTypeName = intent.getStringExtra("account_type_name");
        GuestUpgradeSuccessLayout succcessLayout = new GuestUpgradeSuccessLayout(mSdkActivity);
        succcessLayout.setContents(Tools.getString(context, "gta_success"), -1, getContent(account, accountTypeName), Tools.getString(context, "gta_ok"));
        succcessLayout.setBackAndClosed(false, false);
        succcessLayout.setUpdataFinishListener(listener);
        mSdkActivity.setContentView(succcessLayout);
    }

    /**
     * Fills the localized template with the type name first and the account second, then colours
     * the first occurrence of the account text. For example, if the account is "ann" and it first
     * appears at index 10, characters 10 to 12 get the span. If the account is null or not found,
     * the text comes back unstyled. If the type name itself contains the account text, the earlier
     * match is the one coloured.
     */
    private CharSequence getContent(String account, String accountTypeName) {
        String source = Tools.getString(mSdkActivity, "gta_link_success");
        String content = String.format(source, accountTypeName, account);
        SpannableString spannableString = new SpannableString(content);
        int beginIndex = account == null ? -1 : content.indexOf(account);
        if (beginIndex >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(0xffff6815), beginIndex, beginIndex + account.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /* (non-Javadoc)
     * @see com.elvano.sdk.gtarcade.module.BaseModel#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Reports before the base teardown; notifyLinkSuccess clears the stored callback, so it
        // fires at most once.
        UpgradeManager.getInstance().notifyLinkSuccess();
        super.onDestroy();
    }
}
