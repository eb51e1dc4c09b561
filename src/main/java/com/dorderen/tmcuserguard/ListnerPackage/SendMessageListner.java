/*
 * Callbacks for sending a chat message; success carries the reply's text.
 */
package com.dorderen.tmcuserguard.ListnerPackage;

public interface SendMessageListner {
    void onSuccessSendMessage(String msg);

    void onFailureSendMessage();

    void onNetworkSendMessage();
}
