/*
 * Callbacks for a login attempt: success, failed reply, or no connection.
 */
package com.dorderen.tmcuserguard.ListnerPackage;

public interface LoginListner {
    void onSuccessLoginListner();

    void onFailureLoginListner();

    void onNetworkLoginListner();
}
