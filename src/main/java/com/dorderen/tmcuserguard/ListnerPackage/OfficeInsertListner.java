/*
 * Callbacks for adding an office: success, failed reply, or no connection.
 */
package com.dorderen.tmcuserguard.ListnerPackage;

public interface OfficeInsertListner {
    void onSuccessOfficeInsert();

    void onFailureOfficeInsert();

    void onNetworkOfficeInsert();
}
