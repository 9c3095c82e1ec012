package com.calravo.taodada.main.skin;

import com.alibaba.fastjson.JSON;
import com.priletor.core.json.JsonUtils;

import java.util.List;

/**
 * Asks the tabs named in its JSON to reload: {"module":"[\"NAME\", ...]"}, the module list kept as
 * a JSON string.
 */
public class FreshEvent {

    private final String json;

    public FreshEvent(String json) {
        this.json = json;
    }

    /**
     * The module names, or null when the JSON names none. A plain string names one module.
     */
    public String[] getModuleName() {
        String modules = JsonUtils.getField(json, "module", String.class);
        if (modules == null) {
            return null;
        }
        try {
            List<String> names = JSON.parseArray(modules, String.class);
            return names == null ? null : names.toArray(new String[0]);
        } catch (Exception e) {
            // a single module name
            return new String[]{modules};
        }
    }
}
