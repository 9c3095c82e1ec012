/*
 * Builds the spec row text from the attribute keys and the chosen value ids, and hides the row
 * when there are no keys.
 */
package com.priletor.microshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.priletor.microshop.model.AttrKeysBean;

import java.util.List;
import java.util.Map;

/**
 * The goods page's "spec" row: "选择 颜色 尺码" until a choice is made, then "已选 红色 L" with the chosen
 * value names (the map holds attribute key id → value id).
 */
public class ProductStandardView extends TextView {

    public ProductStandardView(Context context) {
        this(context, null);
    }

    public ProductStandardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAttrKeys(List<AttrKeysBean> attrKeys, Map<String, String> selected) {
        setSelection(attrKeys, selected);
    }

    /**
     * Each key adds its name to the prompt, and a key with a chosen id adds the names of the
     * values whose id matches it. With keys 颜色 and 尺码 and only a colour chosen, the text is "已选
     * 红色". If nothing matches, the text falls back to "选择 颜色 尺码". Each part starts with a space,
     * so the prefix and the names come out spaced.
     */
    public void setSelection(List<AttrKeysBean> attrKeys, Map<String, String> selected) {
        if (attrKeys == null || attrKeys.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        StringBuilder chosen = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (AttrKeysBean key : attrKeys) {
            names.append(' ').append(key.getName());
            String valueId = selected == null ? null : selected.get(key.getId());
            if (valueId != null && key.getAttr_values() != null) {
                for (AttrKeysBean.AttrValuesBean value : key.getAttr_values()) {
                    if (valueId.equals(value.getId())) {
                        chosen.append(' ').append(value.getName());
                    }
                }
            }
        }
        setText(chosen.length() > 0 ? "已选" + chosen : "选择" + names);
    }
}
