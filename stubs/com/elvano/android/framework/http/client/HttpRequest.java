/*
 * Stand-in for the HTTP request type of the maker's separate framework library
 * (com.elvano.android.framework), which is not served. Only the method names the code sends with.
 */
package com.elvano.android.framework.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
