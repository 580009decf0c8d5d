/*
 * Stand-in for the HTTP error of the maker's separate framework library
 * (com.elvano.android.framework), which is not served: the HTTP status (0 for a transport error).
 */
package com.elvano.android.framework.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
