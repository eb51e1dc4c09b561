/*
 * One office from the office-list reply, every field kept as text.
 */
package com.dorderen.tmcuserguard.ResponsePackage.ResponseClass;

public class Officelist {
    private String name;

    private String contact;

    private String email;

    private String city;

    public String getName ()
    {
        return name;
    }

    public String getContact ()
    {
        return contact;
    }

    public String getEmail ()
    {
        return email;
    }

    public String getCity ()
    {
        return city;
    }
}
