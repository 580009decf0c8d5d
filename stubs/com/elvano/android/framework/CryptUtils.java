/*
 * Stand-in for the crypt helpers of the maker's separate framework library (com.elvano.android.framework),
 * which is not served: MD5 as lowercase hex, and Base64 (standard alphabet, no line breaks).
 */
package com.elvano.android.framework;

import com.elvano.android.framework.crypt.Md5;

import java.util.Base64;

public final class CryptUtils {

    private CryptUtils() {
    }

    public static String getMD5(String text) {
        return Md5.getMD5(text);
    }

    public static String base64Encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
