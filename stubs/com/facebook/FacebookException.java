// Stand-in for the Facebook SDK's FacebookException (facebook-core): an error a login, request or dialog reports.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
