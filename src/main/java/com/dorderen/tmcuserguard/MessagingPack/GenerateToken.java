/*
 * Gives this device's push token, which the app sends with its announcement requests so the
 * server can reach the guard.
 */
package com.dorderen.tmcuserguard.MessagingPack;

import com.google.firebase.iid.FirebaseInstanceId;

public class GenerateToken {

    /**
     * The push token, or null while the push service has none yet.
     */
    public String getMyToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
