/*
 * Flat holder of seven string fields for one announcement record. Every value, including the id
 * and inserted_DT, is kept as raw text with no parsing, defaults or checks, so each getter returns
 * null until its setter runs.
 */
package com.dorderen.tmcuserguard.ResponsePackage.ResponseClass;

public class Announcement {
    private String a_desc;

    private String a_office;

    /**
     * The id is held as a String, so numeric comparison or sorting by id needs parsing by the
     * caller.
     */
    private String a_id;

    private String a_title;

    private String inserted_BY;

    private String type;

    private String inserted_DT;

    public String getA_desc ()
    {
        return a_desc;
    }

    public void setA_desc (String a_desc)
    {
        this.a_desc = a_desc;
    }

    public String getA_office ()
    {
        return a_office;
    }

    public void setA_office (String a_office)
    {
        this.a_office = a_office;
    }

    public String getA_id ()
    {
        return a_id;
    }

    public void setA_id (String a_id)
    {
        this.a_id = a_id;
    }

    public String getA_title ()
    {
        return a_title;
    }

    public void setA_title (String a_title)
    {
        this.a_title = a_title;
    }

    public String getInserted_BY ()
    {
        return inserted_BY;
    }

    public void setInserted_BY (String inserted_BY)
    {
        this.inserted_BY = inserted_BY;
    }

    public String getType ()
    {
        return type;
    }

    public void setType (String type)
    {
        this.type = type;
    }

    public String getInserted_DT ()
    {
        return inserted_DT;
    }

    public void setInserted_DT (String inserted_DT)
    {
        this.inserted_DT = inserted_DT;
    }

    @Override
    public String toString()
    {
        // Lists every field by name in declaration order and prints null for any field never set,
        // so a whole record can be logged in one call.
        return "ClassPojo [a_desc = "+a_desc+", a_office = "+a_office+", a_id = "+a_id+", a_title = "+a_title+", inserted_BY = "+inserted_BY+", type = "+type+", inserted_DT = "+inserted_DT+"]";
    }
}
