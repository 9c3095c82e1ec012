/*
 * Serializable payload of MaterialResponse holding one page of promotion materials. As a PagedData
 * it exposes the next page's request through getNext_query and hasNextPage. The other fields are
 * plain getters and setters. Three nested Serializable beans group the page index, the banner and
 * the defaults, so the whole page can be serialized together with its list of MaterialItemBean
 * rows.
 */
package com.priletor.microshop.productdetail.fragment.model.material;

import com.priletor.basebusiness.domain.base.PagedData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A page of materials: its index, the official banner, the rows, the defaults of an official row,
 * an alert text and whether a next page follows.
 */
public class MaterialData implements PagedData, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The page index is kept as a String inside PageBean, not as a number; nothing here parses or
     * checks it.
     */
    private PageBean page;
    /**
     * Null when no banner was set; its image URL, template and query strings are each stored
     * unchanged.
     */
    private MaterialBanner banner;
    private List<MaterialItemBean> data_list;
    /**
     * Nickname, avatar and product detail text that an official row uses, grouped in DefaultData.
     */
    private DefaultData default_data;
    private String alert;
    /**
     * Query parameters for fetching the following page. The setter stores the map reference and
     * getNext_query returns it as is, with no copy, so callers share the same map.
     */
    private Map<String, String> next_query;
    /**
     * Defaults to false if never set, so a page without this flag is reported by hasNextPage as
     * the last one.
     */
    private boolean has_next_page;

    @Override
    public Map<String, String> getNext_query() {
        return next_query;
    }

    public void setNext_query(Map<String, String> next_query) {
        this.next_query = next_query;
    }

    @Override
    public boolean hasNextPage() {
        return has_next_page;
    }

    public void setHas_next_page(boolean has_next_page) {
        this.has_next_page = has_next_page;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public MaterialBanner getBanner() {
        return banner;
    }

    public void setBanner(MaterialBanner banner) {
        this.banner = banner;
    }

    public List<MaterialItemBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<MaterialItemBean> data_list) {
        this.data_list = data_list;
    }

    public DefaultData getDefault_data() {
        return default_data;
    }

    public void setDefault_data(DefaultData default_data) {
        this.default_data = default_data;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public static class PageBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String page_index;

        public String getPage_index() {
            return page_index;
        }

        public void setPage_index(String page_index) {
            this.page_index = page_index;
        }
    }

    public static class MaterialBanner implements Serializable {

        private static final long serialVersionUID = 1L;

        private String img_url;
        private String template;
        private String query;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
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
    }

    public static class DefaultData implements Serializable {

        private static final long serialVersionUID = 1L;

        private String nick_name;
        private String user_avatar;
        private String product_detail;

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getProduct_detail() {
            return product_detail;
        }

        public void setProduct_detail(String product_detail) {
            this.product_detail = product_detail;
        }
    }
}
