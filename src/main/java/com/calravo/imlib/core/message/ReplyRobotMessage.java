/*
 * Builds the outgoing message for a chosen robot menu entry. obtain sets the entry name as text
 * and packs id, shopId and name into extra JSON, and the inherited TextMessage serialization sends
 * both.
 */
package com.calravo.imlib.core.message;

import android.os.Parcel;

import com.alibaba.fastjson.JSONObject;
import com.priletor.core.json.JsonUtils;

/**
 * The user's choice of a robot menu entry: the entry's name as text, its id and shop in extra.
 */
public class ReplyRobotMessage extends TextMessage {

    public static final Creator<ReplyRobotMessage> CREATOR = new Creator<ReplyRobotMessage>() {
        @Override
        public ReplyRobotMessage createFromParcel(Parcel source) {
            return new ReplyRobotMessage(source);
        }

        @Override
        public ReplyRobotMessage[] newArray(int size) {
            return new ReplyRobotMessage[size];
        }
    };

    public ReplyRobotMessage() {
    }

    protected ReplyRobotMessage(Parcel parcel) {
        super(parcel);
    }

    /**
     * Example: obtain(3, 12, "Refunds") yields text Refunds and an extra holding id 3, shopId 12
     * and name Refunds.
     */
    public static ReplyRobotMessage obtain(int menuId, int shopId, String name) {
        ReplyRobotMessage message = new ReplyRobotMessage();
        message.setText(name);
        JSONObject extra = new JSONObject();
        extra.put("id", menuId);
        extra.put("shopId", shopId);
        extra.put("name", name);
        message.setExtra(JsonUtils.toJson(extra));
        message.setDirection(Direction.SEND);
        return message;
    }

    /**
     * Reports value 4, the robot menu query type.
     */
    @Override
    public Type type() {
        return Type.QUERY_ROBOT_MENU;
    }
}
