/*
 * The chat rows newer than the id the app sent, and lastid, the newest comp_id among them (or the
 * id sent when there are none).
 */
package com.dorderen.tmcuserguard.ResponsePackage;

import com.dorderen.tmcuserguard.ResponsePackage.ResponseClass.Chats;

public class ReceivedMessageResponsePojo {
    private Chats[] chats;

    private String lastid;

    public Chats[] getChats ()
    {
        return chats;
    }

    public String getLastid ()
    {
        return lastid;
    }
}
