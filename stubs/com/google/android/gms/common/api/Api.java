// Stand-in for Play services' Api (play-services-base): names an API a GoogleApiClient adds,
// with the options type it takes.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
