package com.priletor.microshop.sku.bean;

import java.io.Serializable;

/**
 * Parts of the web order page's request.
 */
public class WebOrderRequestBean {

    /**
     * Where an order came from, keyed by SKU id in the order page's mkeys.
     */
    public static class OrderReqBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String from_mkey;
        private long mkey_time;
        private String mkey_source;

        public String getFrom_mkey() {
            return from_mkey;
        }

        public void setFrom_mkey(String from_mkey) {
            this.from_mkey = from_mkey;
        }

        public long getMkey_time() {
            return mkey_time;
        }

        public void setMkey_time(long mkey_time) {
            this.mkey_time = mkey_time;
        }

        public String getMkey_source() {
            return mkey_source;
        }

        public void setMkey_source(String mkey_source) {
            this.mkey_source = mkey_source;
        }
}
}
