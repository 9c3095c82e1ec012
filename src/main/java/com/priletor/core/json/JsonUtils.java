/*
 * Thin fastjson wrappers that turn parse exceptions into null results, so callers check for null
 * instead of catching. toJson is the only method here that has no try.
 */
package com.priletor.core.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * JSON工具类（fastjson）。解析失败时返回 null。
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject parseObject(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static Map<String, String> parseMap(String json) {
        try {
            // The anonymous TypeReference subclass keeps the Map<String, String> type argument at
            // run time, so fastjson knows to produce string values.
            return JSON.parseObject(json, new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {
            return null;
        }
    }

    /** The value of the top-level key as clazz, e.g. getField("{\"a\":1}", "a", String.class) is "1". */
    public static <T> T getField(String json, String key, Class<T> clazz) {
        // parseObject already gives null on bad JSON. The try below covers only converting the
        // value to clazz, and a failed conversion also gives null.
        JSONObject object = parseObject(json);
        try {
            return object == null ? null : object.getObject(key, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
