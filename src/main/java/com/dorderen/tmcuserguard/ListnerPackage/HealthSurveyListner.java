/*
 * Callbacks for fetching survey questions: success, failed reply, or no connection.
 */
package com.dorderen.tmcuserguard.ListnerPackage;

public interface HealthSurveyListner {
    void onSuccessHealthSurvey();

    void onFailureHealthSurvey();

    void onNetworkHealthSurvey();
}
