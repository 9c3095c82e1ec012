package com.calravo.imlib.core.message;

/**
 * A message's type; the value is the stored JSONContent type and chat_msg.msg_format on the wire.
 */
public enum Type {
    TXT(0), IMAGE(1), VOICE(2), FILE(3), QUERY_ROBOT_MENU(4), RECEIVE_ROBOT_MENU(5), MSG_TYPING(6), SYS_CMD(7), PRODUCT(8), ORDER(9),
    CONVERSATION_START(10), CONVERSATION_END(11), MARK_CUSTOMER(12), RICH_CONTENT(13);

    private final int value;

    Type(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Type setValue(int value) {
        for (Type item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return TXT;
    }
}
