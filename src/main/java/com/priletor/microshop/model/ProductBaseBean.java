/*
 * Records a product chosen on the SKU sheet as seven String fields. That includes stocks and
 * buy_num, which ProductBean keeps as an int and a String. The class has setters but no getters,
 * so its values leave only through serialization or reflection.
 */
package com.priletor.microshop.model;

import java.io.Serializable;

/**
 * What the native cart keeps of a product added from the SKU sheet.
 */
public class ProductBaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String product_id;
    /**
     * Count as text, for example "1"; no check ties it to stocks.
     */
    private String buy_num;
    private String version;
    private String skuImage;
    private String product_sku_id;
    private String sales_price;
    /**
     * A String here, unlike the int stocks of ProductBean, so a caller copying from ProductBean
     * must convert, for example 5 to "5".
     */
    private String stocks;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSkuImage(String skuImage) {
        this.skuImage = skuImage;
    }

    public void setProduct_sku_id(String product_sku_id) {
        this.product_sku_id = product_sku_id;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public void setStocks(String stocks) {
        this.stocks = stocks;
    }
}
