/*
 * Wraps a single array of Guard_detail records. The getter returns the stored array itself, and
 * the field stays null until the setter runs.
 */
package com.dorderen.tmcuserguard.ResponsePackage;

import com.dorderen.tmcuserguard.ResponsePackage.ResponseClass.Guard_detail;

public class LoginResponsePojo {
    private Guard_detail[] guard_detail;

    public Guard_detail[] getGuard_detail ()
    {
        return guard_detail;
    }

    public void setGuard_detail (Guard_detail[] guard_detail)
    {
        this.guard_detail = guard_detail;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [guard_detail = "+guard_detail+"]";
    }
}
