/*
 * Holds one boolean in a plain field, read and written through get and set, with no locking or
 * volatile.
 */
package com.elvano.sdk.gtarcade.common.util;

public class AutomicBoolean {
    private boolean mValue;
    
    /**
     * @param value
     *            the mValue to set
     */
    public void set(boolean value) {
        mValue = value;
    }

    /**
     * @return the mValue
     */
    public boolean get() {
        return mValue;
    }
}
