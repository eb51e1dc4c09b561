/*
 * Callbacks for a complaint submission: success, failed reply, or no connection.
 */
package com.dorderen.tmcuserguard.ListnerPackage;

public interface ComplaintInsertListner {
    void onSuccessComplaintInsert();

    void onFailureComplaintInsert();

    void onNetworkComplaintInsert();
}
