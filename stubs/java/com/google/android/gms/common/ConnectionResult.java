/*
 * Stand-in for Google Play services, which cannot run here: only the members the app calls.
 * The stand-in's client never fails to connect, so nothing makes one of these today.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
