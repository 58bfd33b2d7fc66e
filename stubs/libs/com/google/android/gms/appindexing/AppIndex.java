/*
 * Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex, which no
 * package registry serves. Written for this app from its call sites; not the library's code.
 * Only the API constant the app passes to GoogleApiClient.Builder.addApi; it does nothing.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api();

    private AppIndex() {
    }
}
