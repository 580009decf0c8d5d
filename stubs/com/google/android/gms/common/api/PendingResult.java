// Stand-in for Play services' PendingResult (play-services-basement): a call's result, handed to
// the callback set on it (here the call has already finished when it is returned).
package com.google.android.gms.common.api;

public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
