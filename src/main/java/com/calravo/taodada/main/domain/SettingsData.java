package com.calravo.taodada.main.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The app settings from the server, cached as JSON under tab_config: the bottom tabs, the search
 * entry and the monitor's settings (a JSON string handed to MonitorConfiguration).
 */
public class SettingsData implements Serializable {

    private static final long serialVersionUID = 1L;

    private TabInfo tab_info;
    private RightItemData search;
    private String monitor_settings;

    public TabInfo getTab_info() {
        return tab_info;
    }

    public void setTab_info(TabInfo tab_info) {
        this.tab_info = tab_info;
    }

    public RightItemData getSearch() {
        return search;
    }

    public void setSearch(RightItemData search) {
        this.search = search;
    }

    public String getMonitor_settings() {
        return monitor_settings;
    }

    public void setMonitor_settings(String monitor_settings) {
        this.monitor_settings = monitor_settings;
    }

    public static class TabInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<TabItem> bottom_tab;

        public List<TabItem> getBottom_tab() {
            return bottom_tab;
        }

        public void setBottom_tab(List<TabItem> bottom_tab) {
            this.bottom_tab = bottom_tab;
        }

        /** One bottom tab; query is a JSON string (url for web tabs). */
        public static class TabItem implements Serializable {

            private static final long serialVersionUID = 1L;

            private int id;
            private String template;
            private String query;
            private String title;
            private String module;
            private String icon_name;
            private String checked_icon_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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
    }

    /** An entry opened by template and query (the search button). */
    public static class RightItemData implements Serializable {

        private static final long serialVersionUID = 1L;

        private String template;
        private String query;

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
    }
}
