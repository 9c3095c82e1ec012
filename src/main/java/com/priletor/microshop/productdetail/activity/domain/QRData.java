/*
 * Serializable payload of QrResponse: the share image of a product or an ad, plus two nested
 * parts, the share level and the product share earnings. level_info tells which ProductShare value
 * applies. Both nested parts may be null when the response omits them.
 */
package com.priletor.microshop.productdetail.activity.domain;

import java.io.Serializable;

/**
 * The share image made for a product or an ad.
 */
public class QRData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The share image string, kept as received.
     */
    private String shareImg;

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    /** level_status 1 earns a price, 2 earns points. */
    private LevelInfo level_info;
    /**
     * Carries both possible earnings, cck_price and score; level_info decides which of the two a
     * reader uses.
     */
    private ProductShare productShare;

    public LevelInfo getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfo level_info) {
        this.level_info = level_info;
    }

    public ProductShare getProductShare() {
        return productShare;
    }

    public void setProductShare(ProductShare productShare) {
        this.productShare = productShare;
    }

    public static class LevelInfo implements Serializable {
        /**
         * An int that reads 0 when absent, which matches neither 1 nor 2.
         */
        private int level_status;

        public int getLevel_status() {
            return level_status;
        }

        public void setLevel_status(int level_status) {
            this.level_status = level_status;
        }
    }

    public static class ProductShare implements Serializable {
        /**
         * Price earned, read when level_status is 1; kept as text.
         */
        private String cck_price;
        /**
         * Points earned, read when level_status is 2; also text, for example "10", not a number.
         */
        private String score;

        public String getCck_price() {
            return cck_price;
        }

        public void setCck_price(String cck_price) {
            this.cck_price = cck_price;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
