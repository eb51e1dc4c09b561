/*
 * Callbacks for fetching offices: success, failed reply, or no connection.
 */
package com.dorderen.tmcuserguard.ListnerPackage;

public interface OfficeListListner {
    void onSuccessOfficeList();

    void onFailureOfficeList();

    void onNetworkOfficeList();
}
