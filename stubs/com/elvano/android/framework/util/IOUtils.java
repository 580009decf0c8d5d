/*
 * Stand-in for the IO helper of the maker's separate framework library (com.elvano.android.framework),
 * which is not served.
 */
package com.elvano.android.framework.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
