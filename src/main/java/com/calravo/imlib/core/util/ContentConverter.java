package com.calravo.imlib.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calravo.imlib.core.message.JSONContent;

/**
 * A message's content in the form the database keeps as a conversation's latest message (the
 * JSONContent as a JSON object; its text is that JSON).
 */
public final class ContentConverter {

    private ContentConverter() {
    }

    public static JSONObject convert(JSONContent content) {
        return (JSONObject) JSON.toJSON(content);
    }
}
