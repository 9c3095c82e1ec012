package com.calravo.taodada.home.model;

import java.io.Serializable;

/**
 * One home top tab: a template (WEB opens query's url), its title and the url hit when it is shown.
 */
public class TabItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String template;
    private String query;
    private String title;
    private String stat_url;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStat_url() {
        return stat_url;
    }

    public void setStat_url(String stat_url) {
        this.stat_url = stat_url;
    }
}
