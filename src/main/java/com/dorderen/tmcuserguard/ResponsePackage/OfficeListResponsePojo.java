/*
 * Wraps one array of Officelist records, stored and returned by reference. toString prints the
 * array's default form rather than its elements.
 */
package com.dorderen.tmcuserguard.ResponsePackage;

import com.dorderen.tmcuserguard.ResponsePackage.ResponseClass.Officelist;

public class OfficeListResponsePojo {
    private Officelist[] officelist;

    public Officelist[] getOfficelist ()
    {
        return officelist;
    }

    public void setOfficelist (Officelist[] officelist) {
        this.officelist = officelist;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [officelist = "+officelist+"]";
    }
}
