/*
 * Thin wrappers: one turns a throwable's stack trace into text through Log, the other leaves
 * Base64 encoding to EncryptUtils.
 */
package com.mellerel.framework.util;

import android.util.Log;

import com.elvano.bcore.utils.EncryptUtils;

/**
 * String helpers of the framework.
 */
public class StringUtil {

    public static String getStackMsg(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static String toBase64fromString(String text) {
        return EncryptUtils.toBase64fromString(text);
    }
}
