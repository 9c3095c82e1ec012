/*
 * Serializable description of a product's shop and how to reach its customer service, reached
 * through ProductBean.getShop_info. It holds chat links, a service number, the delivery text, the
 * header image and the shop's name. service_type is the only int; the other fields are Strings
 * kept as received.
 */
package com.priletor.microshop.model;

import java.io.Serializable;

/**
 * The product's shop and its customer service.
 */
public class ShopInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String service_qq;
    /**
     * chat_url and chat_native are two separate texts; nothing here says which one applies, so
     * that choice is left to the reader.
     */
    private String chat_url;
    private String chat_native;
    /**
     * An int that reads 0 when absent, so a missing value cannot be told apart from a type coded
     * 0.
     */
    private int service_type;
    /**
     * Delivery text shown as received; it is not parsed into a time or place.
     */
    private String delivery;
    private String shop_header_image_url;
    private String cn_name;

    public String getService_qq() {
        return service_qq;
    }

    public void setService_qq(String service_qq) {
        this.service_qq = service_qq;
    }

    public String getChat_url() {
        return chat_url;
    }

    public void setChat_url(String chat_url) {
        this.chat_url = chat_url;
    }

    public String getChat_native() {
        return chat_native;
    }

    public void setChat_native(String chat_native) {
        this.chat_native = chat_native;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getShop_header_image_url() {
        return shop_header_image_url;
    }

    public void setShop_header_image_url(String shop_header_image_url) {
        this.shop_header_image_url = shop_header_image_url;
    }

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }
}
