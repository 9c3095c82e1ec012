package com.calravo.imlib.core.message;

import com.alibaba.fastjson.JSONObject;
import com.priletor.core.json.JsonUtils;

/**
 * The user's choice of a robot menu entry: the entry's name as text, its id and shop in extra.
 */
public class ReplyRobotMessage extends TextMessage {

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

    @Override
    public Type type() {
        return Type.QUERY_ROBOT_MENU;
    }
}
