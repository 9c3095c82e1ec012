package com.priletor.microshop.productdetail.activity.domain;

import java.io.Serializable;

/**
 * The share image made for a product or an ad.
 */
public class QRData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String shareImg;

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }
}
