/*
 * Stand-in for the database error of the maker's separate framework library
 * (com.elvano.android.framework), which is not served.
 */
package com.elvano.android.framework.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }

    public DbException(String message) {
        super(message);
    }
}
