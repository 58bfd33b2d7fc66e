/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api, which no package
 * registry serves. Written for this app from its call sites; not the library's code. Only the
 * type of the API constants handed to GoogleApiClient.Builder.addApi; it holds nothing.
 */
package com.google.android.gms.common.api;

public final class Api {
}
