/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient, which no
 * package registry serves. Written for this app from its call sites; not the library's code.
 * A no-op: building a client connects to nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private GoogleApiClient() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
