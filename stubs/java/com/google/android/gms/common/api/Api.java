package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: names an API that a GoogleApiClient may use, with its
 * options type.
 */
public final class Api<O> {
    public Api(String name) {
    }
}
