/*
 * Callbacks for fetching new chat rows: success, failed reply, or no connection.
 */
package com.dorderen.tmcuserguard.ListnerPackage;

public interface ReceivedMessageListner {
    void onSuccessReceivedMessage();

    void onFailureReceivedMessage();

    void onNetworkReceivedMessage();
}
