// Stand-in for Play services' Scope (play-services-basement): an OAuth scope that sign-in options ask for.
package com.google.android.gms.common.api;

public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
