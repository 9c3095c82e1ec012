/*
 * Serializable list of service promises for a product, reached through
 * ProductBean.getService_info_new. Each ServiceListBean item pairs an icon and its scale with a
 * short and a detailed description, a jump URL and a view_all value. The getter returns the held
 * list itself, and it may be null when the response has none.
 */
package com.priletor.microshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * The product's service promises.
 */
public class ServiceInfoNewBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ServiceListBean> service_list;

    public List<ServiceListBean> getService_list() {
        return service_list;
    }

    public void setService_list(List<ServiceListBean> service_list) {
        this.service_list = service_list;
    }

    /**
     * One promise row; every field but imgScale is a String.
     */
    public static class ServiceListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Text, not a boolean, so any check on it compares strings.
         */
        private String view_all;
        private String jump_url;
        private String icon;
        /**
         * A float that reads 0 when the server omits it; a reader sizing the icon from it handles
         * that case.
         */
        private float imgScale;
        /**
         * desc and desc_detail are separate texts, a short and a long one; neither is derived from
         * the other.
         */
        private String desc;
        private String desc_detail;

        public String getView_all() {
            return view_all;
        }

        public void setView_all(String view_all) {
            this.view_all = view_all;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public float getImgScale() {
            return imgScale;
        }

        public void setImgScale(float imgScale) {
            this.imgScale = imgScale;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc_detail() {
            return desc_detail;
        }

        public void setDesc_detail(String desc_detail) {
            this.desc_detail = desc_detail;
        }
    }
}
