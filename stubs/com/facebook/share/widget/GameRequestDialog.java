// Stand-in for the Facebook SDK's GameRequestDialog (facebook-share): intent ACTION (extras
// title, message, data, "to" = the recipients set, "filters"). A successful answer sends to the
// recipients in its "to" extra (comma list), else to the recipients the request named.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameRequestDialog extends DialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final String ACTION = "com.facebook.GAME_REQUEST";
    public static final int REQUEST_CODE = 7003;

    public GameRequestDialog(Activity activity) {
        super(activity, ACTION, REQUEST_CODE);
    }

    @Override
    void describe(GameRequestContent content, Intent intent) {
        intent.putExtra("title", content.getTitle()).putExtra("message", content.getMessage())
                .putExtra("data", content.getData());
        if (content.getRecipients() != null) {
            intent.putExtra("to", TextUtils.join(",", content.getRecipients()));
        }
        if (content.getFilters() != null) {
            intent.putExtra("filters", content.getFilters().name());
        }
    }

    @Override
    Result result(GameRequestContent content, Intent data) {
        String to = data.getStringExtra("to");
        List<String> recipients = !TextUtils.isEmpty(to) ? Arrays.asList(to.split(","))
                : content.getRecipients() != null ? content.getRecipients() : new ArrayList<String>();
        return new Result(recipients);
    }

    public static final class Result {
        private final List<String> recipients;

        Result(List<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
