package com.calravo.imlib.ui.chat;

import com.calravo.imlib.core.message.MessageContent;

/**
 * What the chat list's message views ask of the chat screen.
 */
public interface ChatEventListener {

    /** Opens a card's link. */
    void openUrl(String title, String url);

    boolean isRobotMode();

    /** Sends a message and adds it to the list. */
    void send(MessageContent msg);

    /** Leaves the robot for a human agent. */
    void transferToHuman();

    void onItemClick(MessageContent msg);

    void refreshMessages();

    void showMessage(String msg);

    /** Sends a card without adding another row for it. */
    void onSendClick(MessageContent msg);

    /** Sends a failed message again. */
    void resendMessage(MessageContent msg);
}
