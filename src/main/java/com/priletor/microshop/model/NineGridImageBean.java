/*
 * Serializable wrapper around one image URL string with no other state, so a grid needs one
 * instance per cell.
 */
package com.priletor.microshop.model;

import java.io.Serializable;

/**
 * One image cell of a NineGridlayoutView.
 */
public class NineGridImageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
