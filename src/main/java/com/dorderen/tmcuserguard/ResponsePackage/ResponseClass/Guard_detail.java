/*
 * One guard's record from the login reply, every field kept as text. office_name holds the id of
 * the guard's office.
 */
package com.dorderen.tmcuserguard.ResponsePackage.ResponseClass;

public class Guard_detail {
    private String id;

    private String name;

    private String username;

    private String password;

    private String contact;

    private String email;

    private String address;

    private String office_name;

    public String getId ()
    {
        return id;
    }

    public String getName ()
    {
        return name;
    }

    public String getUsername ()
    {
        return username;
    }

    public String getPassword ()
    {
        return password;
    }

    public String getContact ()
    {
        return contact;
    }

    public String getEmail ()
    {
        return email;
    }

    public String getAddress ()
    {
        return address;
    }

    public String getOffice_name ()
    {
        return office_name;
    }
}
