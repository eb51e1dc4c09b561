/*
 * Wraps the array of survey questions the guard has not answered today; empty once the day's
 * survey is saved.
 */
package com.dorderen.tmcuserguard.ResponsePackage;

import com.dorderen.tmcuserguard.ResponsePackage.ResponseClass.Questions;

public class HealthSurveyResponsePojo {
    private Questions[] questions;

    public Questions[] getQuestions ()
    {
        return questions;
    }
}
