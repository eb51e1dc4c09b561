/*
 * Flat record of sixteen string fields for one complaint entry: the complaint text and its
 * description, admin_msg, guard_name, office, city and mobile_no, plus insert, modify and delete
 * bookkeeping columns. Every value is text, including comp_id and the _DT timestamps, and nothing
 * is parsed, defaulted or validated, so unset fields read back as null. Each getter and setter
 * touches only its own field, and no field is derived from another.
 */
package com.dorderen.tmcuserguard.ResponsePackage.ResponseClass;

public class Chats {
    private String modify_DT;

    private String deleted_DT;

    private String city;

    private String mobile_no;

    private String deleted_SI;

    private String deleted_by;

    private String office;

    private String admin_msg;

    /**
     * comp_id is a String like every other field, so callers must parse it themselves before using
     * it as a number.
     */
    private String comp_id;

    private String modify_SI;

    /**
     * inserted_DT, modify_DT and deleted_DT are kept exactly as received. Ordering entries by time
     * means parsing them, because string order matches time order only for fixed-width formats.
     */
    private String inserted_DT;

    private String complaint_desc;

    private String complaint;

    private String inserted_by;

    private String inserted_SI;

    private String guard_name;

    public String getModify_DT ()
    {
        return modify_DT;
    }

    public void setModify_DT (String modify_DT)
    {
        this.modify_DT = modify_DT;
    }

    public String getDeleted_DT ()
    {
        return deleted_DT;
    }

    public void setDeleted_DT (String deleted_DT)
    {
        this.deleted_DT = deleted_DT;
    }

    public String getCity ()
    {
        return city;
    }

    public void setCity (String city)
    {
        this.city = city;
    }

    public String getMobile_no ()
    {
        return mobile_no;
    }

    public void setMobile_no (String mobile_no)
    {
        this.mobile_no = mobile_no;
    }

    public String getDeleted_SI ()
    {
        return deleted_SI;
    }

    public void setDeleted_SI (String deleted_SI)
    {
        this.deleted_SI = deleted_SI;
    }

    public String getDeleted_by ()
    {
        return deleted_by;
    }

    public void setDeleted_by (String deleted_by)
    {
        this.deleted_by = deleted_by;
    }

    public String getOffice ()
    {
        return office;
    }

    public void setOffice (String office)
    {
        this.office = office;
    }

    public String getAdmin_msg ()
    {
        return admin_msg;
    }

    /**
     * Stores the argument in admin_msg and changes no other field.
     */
    public void setAdmin_msg (String modify_by)
    {
        this.admin_msg = modify_by;
    }

    public String getComp_id ()
    {
        return comp_id;
    }

    public void setComp_id (String comp_id)
    {
        this.comp_id = comp_id;
    }

    public String getModify_SI ()
    {
        return modify_SI;
    }

    public void setModify_SI (String modify_SI)
    {
        this.modify_SI = modify_SI;
    }

    public String getInserted_DT ()
    {
        return inserted_DT;
    }

    public void setInserted_DT (String inserted_DT)
    {
        this.inserted_DT = inserted_DT;
    }

    public String getComplaint_desc ()
    {
        return complaint_desc;
    }

    public void setComplaint_desc (String complaint_desc)
    {
        this.complaint_desc = complaint_desc;
    }

    public String getComplaint ()
    {
        return complaint;
    }

    public void setComplaint (String complaint)
    {
        this.complaint = complaint;
    }

    public String getInserted_by ()
    {
        return inserted_by;
    }

    public void setInserted_by (String inserted_by)
    {
        this.inserted_by = inserted_by;
    }

    public String getInserted_SI ()
    {
        return inserted_SI;
    }

    public void setInserted_SI (String inserted_SI)
    {
        this.inserted_SI = inserted_SI;
    }

    public String getGuard_name ()
    {
        return guard_name;
    }

    public void setGuard_name (String guard_name)
    {
        this.guard_name = guard_name;
    }

    @Override
    public String toString()
    {
        // Concatenates all sixteen fields in declaration order and prints null for any never set,
        // so a partly filled record still prints without throwing.
        return "ClassPojo [modify_DT = "+modify_DT+", deleted_DT = "+deleted_DT+", city = "+city+", mobile_no = "+mobile_no+", deleted_SI = "+deleted_SI+", deleted_by = "+deleted_by+", office = "+office+", admin_msg = "+admin_msg+", comp_id = "+comp_id+", modify_SI = "+modify_SI+", inserted_DT = "+inserted_DT+", complaint_desc = "+complaint_desc+", complaint = "+complaint+", inserted_by = "+inserted_by+", inserted_SI = "+inserted_SI+", guard_name = "+guard_name+"]";
    }
}
