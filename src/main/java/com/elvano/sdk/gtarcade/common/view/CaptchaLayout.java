/*
 * The captcha row the server asks for (login status 15, a refused register): hidden until show(key),
 * then an input for the code, sent with the key the server gave. No captcha image address is known, so
 * the row shows its input alone.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

public class CaptchaLayout extends InputLayout {

    private String mCaptchaKey = "";

    public CaptchaLayout(Context context) {
        super(context);
        setHint(Tools.getString(context, "gta_bind_captcha_hint"));
        setMaxLenght(10);
        setVisibility(View.GONE);
    }

    /** Shows the row for the given key with an empty input. */
    public void show(String key) {
        mCaptchaKey = key == null ? "" : key;
        setEditText("");
        setVisibility(View.VISIBLE);
    }

    /** Asks for a new code: the input is emptied. */
    public void refresh() {
        setEditText("");
    }

    public String getCaptchaKey() {
        return mCaptchaKey;
    }

    /** True while hidden; when shown, a code must be typed. */
    public boolean isCorrect() {
        if (getVisibility() != View.VISIBLE) {
            return true;
        }
        if (TextUtils.isEmpty(getText())) {
            ToastUtils.show(getContext(), Tools.getString(getContext(), "gta_bind_captcha_hint"));
            return false;
        }
        return true;
    }
}
