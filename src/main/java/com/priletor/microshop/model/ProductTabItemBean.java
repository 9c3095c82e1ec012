package com.priletor.microshop.model;

import java.io.Serializable;

/**
 * One tab under the goods summary: a web page (TYPE_OF_WEB, with its url) or a native page named
 * by its title.
 */
public class ProductTabItemBean implements Serializable {
    public static final int TYPE_OF_WEB = 1;

    private String webUrl;
    private int type;
    private String tabName;

    public ProductTabItemBean(String webUrl, int type, String tabName) {
        this.webUrl = webUrl;
        this.type = type;
        this.tabName = tabName;
    }

    public ProductTabItemBean(String tabName) {
        this.tabName = tabName;
    }

    public int getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getTabName() {
        return tabName;
    }
}
