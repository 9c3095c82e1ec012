package com.calravo.taodada.domain;

import java.io.Serializable;

/**
 * The H5 pages' version file: a new version, and whether the web cache is to be cleared for it.
 */
public class ClearCacheData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String version;
    private boolean clear_cache;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isClear_cache() {
        return clear_cache;
    }

    public void setClear_cache(boolean clear_cache) {
        this.clear_cache = clear_cache;
    }
}
