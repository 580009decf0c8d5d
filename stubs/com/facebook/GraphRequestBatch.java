// Stand-in for the Facebook SDK's GraphRequestBatch (facebook-core): runs its requests, each
// request's callback, then the batch callbacks, on the main looper.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphRequestBatch {

    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }

    private final List<GraphRequest> requests = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests.addAll(Arrays.asList(requests));
    }

    public boolean add(GraphRequest request) {
        return requests.add(request);
    }

    /**
     * Ignores the value in this stub, unlike the SDK, which keeps it as the batch's connection
     * timeout and throws on a negative value.
     */
    public void setTimeout(int timeoutInMilliseconds) {
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (GraphRequest request : requests) {
                    request.callback().onCompleted(request.execute());
                }
                for (Callback callback : callbacks) {
                    callback.onBatchCompleted(GraphRequestBatch.this);
                }
            }
        });
    }
}
