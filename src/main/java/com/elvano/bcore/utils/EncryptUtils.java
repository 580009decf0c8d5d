/*
 * Turns text into single-line Base64 of its UTF-8 bytes and back. Both directions map null to ""
 * rather than throwing.
 */
package com.elvano.bcore.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 over UTF-8 text.
 */
public class EncryptUtils {

    public static String toBase64fromString(String text) {
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line with no trailing newline; for example, "hi" gives
        // "aGk=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * "" when the text is empty or not Base64.
     */
    public static String deBase64fromString(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            // DEFAULT decoding accepts line breaks in the input. Malformed Base64 throws
            // IllegalArgumentException, which the catch below turns into "".
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
