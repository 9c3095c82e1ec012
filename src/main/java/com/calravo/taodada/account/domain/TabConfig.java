package com.calravo.taodada.account.domain;

import java.io.Serializable;

/**
 * One bottom tab as the main screen builds it from the settings' bottom_tab entry.
 */
public class TabConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String template;
    private String query;
    private int position;
    private String title;
    private String subTitle;
    private String module;
    private String icon_name;
    private String checked_icon_name;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getChecked_icon_name() {
        return checked_icon_name;
    }

    public void setChecked_icon_name(String checked_icon_name) {
        this.checked_icon_name = checked_icon_name;
    }
}
