/*
 * Stand-in for the request callback of the maker's separate framework library
 * (com.elvano.android.framework), which is not served. HttpUtils parses the reply into T, the type
 * argument a subclass gives, and calls these on the main thread.
 */
package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onFailure(HttpException error, String msg) {
    }

    public void onSuccess(T response) {
    }
}
