/*
 * Plain data holder for one card, with a getter and setter per field and no checks or conversion.
 * Unset strings stay null and type stays 0, which is neither card kind.
 */
package com.calravo.imlib.ui.bean;

/**
 * What a card shows: type 1 product, 2 order, its image, titles, description, price, link and order time.
 */
public class ImageText {

    /**
     * Only 1 and 2 name a card kind; any other value is stored as is, since the setter does not
     * check it.
     */
    private int type;
    private String image_url;
    private String title;
    private String sub_title;
    private String description;
    /**
     * Price and order_time are kept as text, so no number or date parsing happens here.
     */
    private String price;
    private String url;
    private String order_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }
}
