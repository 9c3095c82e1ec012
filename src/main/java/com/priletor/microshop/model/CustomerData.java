/*
 * Mutable carrier filled through setters; of its seven fields only bundle and imTargetId can be
 * read back.
 */
package com.priletor.microshop.model;

import android.os.Bundle;

/**
 * What the customer-service chat is opened with: the shop's contacts and the extras bundle.
 */
public class CustomerData {
    /**
     * Contact numbers kept as one string, taken as given, with no format check.
     */
    private String qqNumbers;
    private String shopId;
    private String description;
    private Bundle bundle;
    private String wapCustomerUrl;
    private String imTargetId;
    /**
     * A plain int, so it is 0 until setUseCustomerType is called.
     */
    private int useCustomerType;

    public void setQqNumbers(String qqNumbers) {
        this.qqNumbers = qqNumbers;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the held Bundle itself, so changes made to it show in this object.
     */
    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setWapCustomerUrl(String wapCustomerUrl) {
        this.wapCustomerUrl = wapCustomerUrl;
    }

    public String getImTargetId() {
        return imTargetId;
    }

    public void setImTargetId(String imTargetId) {
        this.imTargetId = imTargetId;
    }

    public void setUseCustomerType(int useCustomerType) {
        this.useCustomerType = useCustomerType;
    }
}
