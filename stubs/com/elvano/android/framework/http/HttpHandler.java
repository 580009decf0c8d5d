/*
 * Stand-in for the request handle of the maker's separate framework library
 * (com.elvano.android.framework), which is not served. HttpUtils.send returns it; no caller uses it further.
 */
package com.elvano.android.framework.http;

public class HttpHandler<T> {
}
