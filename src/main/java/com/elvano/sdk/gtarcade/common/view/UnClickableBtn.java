package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.widget.Button;

/**
 * Button whose selected look is tied to its clickable state.
 */
public class UnClickableBtn extends Button {

    public UnClickableBtn(Context context) {
        super(context);
    }

    // The selected state is the inverse of the clickable state
    @Override
    public void setSelected(boolean selected) {
        // Passing true makes it clickable but drawn unselected.
        setClickable(selected);
        super.setSelected(!selected);
    }

}
