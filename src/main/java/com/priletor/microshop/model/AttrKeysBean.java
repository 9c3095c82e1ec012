/*
 * Serializable SKU attribute model. Its setAttr_values links each value back to its key, so a
 * value picked on its own still tells which attribute it belongs to through getAttKey.
 */
package com.priletor.microshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * An attribute of the product's SKUs (colour, size) and its values; each value knows its attribute.
 */
public class AttrKeysBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Kept as text, not as a boolean, so it is compared as a string.
     */
    private String is_color_prop;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_color_prop() {
        return is_color_prop;
    }

    public void setIs_color_prop(String is_color_prop) {
        this.is_color_prop = is_color_prop;
    }

    private List<AttrValuesBean> attr_values;

    public List<AttrValuesBean> getAttr_values() {
        return attr_values;
    }

    public void setAttr_values(List<AttrValuesBean> attr_values) {
        this.attr_values = attr_values;
        // A null list is stored without linking anything.
        if (attr_values != null) {
            for (AttrValuesBean value : attr_values) {
                // Only values in the list at this call are linked; values added to the list later
                // keep a null attKey.
                value.attKey = this;
            }
        }
    }

    public static class AttrValuesBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * There is no setter: this is filled only by the key's setAttr_values, and Java
         * serialization keeps the key-value cycle intact.
         */
        private AttrKeysBean attKey;

        public AttrKeysBean getAttKey() {
            return attKey;
        }
    }
}
