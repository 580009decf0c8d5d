package com.elvano.bcore.utils;

import android.util.Base64;

/**
 * Base64 of the encrypted login data.
 */
public class RSABase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
