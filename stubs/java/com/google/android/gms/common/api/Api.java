/*
 * Stand-in for Google Play services, which cannot run here: names a service added to a
 * GoogleApiClient, such as LocationServices.API.
 */
package com.google.android.gms.common.api;

public final class Api {
}
