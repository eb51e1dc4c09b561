/*
 * One chat row as the chat list shows it: type is the server's admin_msg ("0" for the guard's own
 * message), msgid its comp_id and msg its text.
 */
package com.dorderen.tmcuserguard.ClassPackage;

public class MessageModel {
    private String type;
    private String msgid;
    private String msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
