/*
 * A thin grey rule that parts the SDK's own login buttons from the third-party ones.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class LogInWithLineLayout extends LinearLayout {

    public LogInWithLineLayout(Context context) {
        super(context);
        int layoutWidth = LayoutUtils.getLayoutWidth(context);
        View line = new View(context);
        line.setBackgroundColor(0xFFC6C6C6);
        // Line height is 2/600 of the width but never under 1 px: at 250 it computes 500 / 600 = 0
        // and Math.max raises it to 1.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, 2 * layoutWidth / 600)));
        // Height wraps the line alone; margins are 30/600 above and 10/600 below, e.g. 21 and 7 px
        // at 420.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = 30 * layoutWidth / 600;
        params.bottomMargin = 10 * layoutWidth / 600;
        setLayoutParams(params);
    }
}
