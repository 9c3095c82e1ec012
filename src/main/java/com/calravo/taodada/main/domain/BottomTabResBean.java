package com.calravo.taodada.main.domain;

/**
 * A built-in bottom tab: its module name, template, icons, title and page URLs (test and release).
 */
public class BottomTabResBean {

    private final String moduleName;
    private final String template;
    private final int selectedDrawableRes;
    private final int normalDrawableRes;
    private final String tabName;
    private final String tabMasterUrl;
    private final String tabReleaseUrl;

    public BottomTabResBean(String moduleName, String template, int selectedDrawableRes, int normalDrawableRes,
                            String tabName, String tabMasterUrl, String tabReleaseUrl) {
        this.moduleName = moduleName;
        this.template = template;
        this.selectedDrawableRes = selectedDrawableRes;
        this.normalDrawableRes = normalDrawableRes;
        this.tabName = tabName;
        this.tabMasterUrl = tabMasterUrl;
        this.tabReleaseUrl = tabReleaseUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getTemplate() {
        return template;
    }

    public int getSelectedDrawableRes() {
        return selectedDrawableRes;
    }

    public int getNormalDrawableRes() {
        return normalDrawableRes;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabReleaseUrl() {
        return tabReleaseUrl;
    }
}
