/*
 * Plain data holder for a response carrying an office id, a guard status string and an array of
 * Announcement records. The fields start as null, and the setters store whatever they are given
 * without any checks.
 */
package com.dorderen.tmcuserguard.ResponsePackage;

import com.dorderen.tmcuserguard.ResponsePackage.ResponseClass.Announcement;

public class HomeResponsePojo {
    private String office_id;

    private String guard_status;

    private Announcement[] announcement;

    public String getOffice_id() {
        return office_id;
    }

    public void setOffice_id(String office_id) {
        this.office_id = office_id;
    }

    public String getGuard_status() {
        return guard_status;
    }

    public void setGuard_status(String guard_status) {
        this.guard_status = guard_status;
    }

    public Announcement[] getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(Announcement[] announcement) {
        this.announcement = announcement;
    }

    @Override
    public String toString() {
        // The array is concatenated directly, so the output shows the array's default
        // type-and-hash form rather than the individual announcements.
        return "ClassPojo [office_id = " + office_id + ", guard_status = " + guard_status + ", announcement = " + announcement + "]";
    }
}
