/*
 * One health-survey question: the server's hs_id and the question's text.
 */
package com.dorderen.tmcuserguard.ResponsePackage.ResponseClass;

public class Questions {
    private String hs_id;

    private String question;

    public String getHs_id ()
    {
        return hs_id;
    }

    public String getQuestion ()
    {
        return question;
    }
}
