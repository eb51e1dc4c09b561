/*
 * Callbacks for saving survey answers: success, failed reply, or no connection.
 */
package com.dorderen.tmcuserguard.ListnerPackage;

public interface HealthSurveyInsertListner {
    void onSuccessHealthSurveyInsert();

    void onFailureHealthSurveyInsert();

    void onNetworkHealthSurveyInsert();
}
