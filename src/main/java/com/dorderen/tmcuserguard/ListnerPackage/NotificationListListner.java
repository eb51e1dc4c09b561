/*
 * Callbacks for fetching announcements: success, failed reply, or no connection.
 */
package com.dorderen.tmcuserguard.ListnerPackage;

public interface NotificationListListner {
    void onSuccessNotificationList();

    void onFailureNotificationList();

    void onNetworkNotificationList();
}
