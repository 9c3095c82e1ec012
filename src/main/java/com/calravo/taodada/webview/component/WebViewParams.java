/*
 * Carries the options a web page opens with. Being Serializable, it can travel in a fragment's
 * Bundle under "params" and come back when the fragment is restored. WebViewPresenter builds it
 * either from a JSON "query" or from a bare "url".
 */
package com.calravo.taodada.webview.component;

import java.io.Serializable;

/**
 * What a web page is opened with; travels as JSON under "query" or serialized under "params".
 */
public class WebViewParams implements Serializable {
    /**
     * A fixed version number keeps serialized copies readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String url;
    private String title;
    private String moduleName;
    private boolean mainWeb;
    private boolean coverStatusBar;
    /**
     * The top bar is shown unless a caller turns it off; the other flags start false and the
     * strings start null.
     */
    private boolean showTopBar = true;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public boolean isMainWeb() {
        return mainWeb;
    }

    public void setMainWeb(boolean mainWeb) {
        this.mainWeb = mainWeb;
    }

    public boolean isCoverStatusBar() {
        return coverStatusBar;
    }

    public void setCoverStatusBar(boolean coverStatusBar) {
        this.coverStatusBar = coverStatusBar;
    }

    public boolean isShowTopBar() {
        return showTopBar;
    }

    public void setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
    }
}
