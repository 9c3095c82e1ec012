package com.priletor.microshop.sku.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries the SKU sheet's chosen attributes (attribute key id → value id) through a Bundle.
 */
public class SerializableMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
