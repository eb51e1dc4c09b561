/*
 * Callbacks for a password reset request: success, failed reply, or no connection.
 */
package com.dorderen.tmcuserguard.ListnerPackage;

public interface ForgotPasswordListner {
    void onSuccessForgotPassword();

    void onFailureForgotPassword();

    void onNetworkForgotPassword();
}
