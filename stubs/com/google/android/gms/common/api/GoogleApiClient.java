// Stand-in for Play services' GoogleApiClient (play-services-base): a client that connects at
// once on this machine and tells its connection callbacks so.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private boolean connected;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

    public boolean isConnected() {
        return connected;
    }

    /**
     * Connects at once and calls each callback on the caller's thread with a null bundle, unlike
     * the real client, which connects asynchronously.
     */
    public void connect() {
        connected = true;
        for (ConnectionCallbacks cb : new ArrayList<>(callbacks)) {
            cb.onConnected(null);
        }
    }

    public void registerConnectionCallbacks(ConnectionCallbacks cb) {
        callbacks.add(cb);
        if (connected) {
            cb.onConnected(null);
        }
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks cb) {
        callbacks.remove(cb);
    }

    public static final class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        /** Auto-managed clients connect at once, as they do while the activity runs. */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            client.connected = true;
            return this;
        }

        /**
         * Ignores the api and options.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
