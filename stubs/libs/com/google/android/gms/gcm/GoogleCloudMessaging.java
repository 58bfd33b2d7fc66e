/*
 * Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging, which no
 * package registry serves. Written for this app from its call sites; not the library's code.
 * The app only declares a field of this type, so the class is empty.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
}
