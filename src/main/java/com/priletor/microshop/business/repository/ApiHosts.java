/*
 * Holds the base addresses of the shop's backend APIs and web pages as mutable static strings that
 * start out on the production hosts. switchEnvironment rewrites all seventeen of them at once. It
 * sets them either to the master hosts or back to exactly the starting values, so the set stays
 * consistent whichever way it is flipped. Code that reads a field gets whatever was last assigned.
 * A value read and kept before a switch keeps pointing at the old host.
 */
package com.priletor.microshop.business.repository;

/**
 * 定义各种类型所需的后台地址
 */
public class ApiHosts {
    /**
     * The initial values are the production addresses and match the else branch of
     * switchEnvironment, so change both places together. Some bases end in a slash and some do
     * not, and each field keeps its own form in every branch.
     */
    public static String couponApiUrl = "https://api-coupon.shopcenter.example";
    public static String cctuiApiUrl = "https://promo-api.shopguide.example";
    public static String imgTextShareUrl = "https://m.shoppages.example/details/img_text_share.html";
    public static String orderApiUrl = "https://api-order.shopcenter.example/";
    public static String adsApiUrl = "https://ads-api.shopguide.example/";
    public static String arkApiUrl = "https://ark-api.shopservice.example";
    public static String shopCarUrl = "https://h5.shopcenter.example/details/shopcar.html?ccj_client_type=2&from_detail=1"; //购物车
    public static String youxianShopCarUrl = "https://m.shoppages.example/youxian/shopcar.html"; //购物车
    public static String shareApiUrl = "https://api-share.shopservice.example";  //分享
    public static String webPayUrl = "https://h5.shopcenter.example/pay/webpay.html";
    public static String cartApiUrl = "https://cart.shopcenter.example/"; //购物车接口
    public static String productApiUrl = "https://api-product.shopcenter.example/";
    public static String materialUrl = "https://m.shoppages.example/details/material.html";
    public static String materialUploadUrl = "https://m.shoppages.example/details/materialUpload.html?product_id=";
    /**
     * Fields ending in shopId= or product_id= are prefixes the caller appends an id to; for
     * example, shopUrl + "123" gives ...shop.html?shopId=123.
     */
    public static String shopUrl = "https://h5.shopcenter.example/details/shop.html?shopId=";
    public static String shopDetailUrl = "https://m.shoppages.example/details/shop.html?shopId="; //商铺详情
    public static String shopCouponListUrl = "https://h5.shopcenter.example/details/shopCouponList.html?shopId=";

    private static boolean masterEnv;

    /**
     * isMaster为true时切换到master环境的地址，否则使用线上地址
     */
    public static void switchEnvironment(boolean isMaster) {
        // Every one of the seventeen fields is assigned in both branches, so after a call no
        // address from the other environment is left over. A field added above must also be added
        // to both branches, or it will keep whichever host it last had.
        masterEnv = isMaster;
        // Master addresses differ from production only in the scheme (http instead of https) and a
        // master. prefix on the host. Paths, query suffixes and trailing slashes are kept the
        // same.
        if (isMaster) {
            productApiUrl = "http://master.api-product.shopcenter.example/";
            arkApiUrl = "http://master.ark-api.shopservice.example";
            materialUrl = "http://master.m.shoppages.example/details/material.html";
            cartApiUrl = "http://master.cart.shopcenter.example/";
            webPayUrl = "http://master.h5.shopcenter.example/pay/webpay.html";
            shopDetailUrl = "http://master.m.shoppages.example/details/shop.html?shopId=";
            orderApiUrl = "http://master.api-order.shopcenter.example/";
            imgTextShareUrl = "http://master.m.shoppages.example/details/img_text_share.html";
            shopCarUrl = "http://master.h5.shopcenter.example/details/shopcar.html?ccj_client_type=2&from_detail=1";
            youxianShopCarUrl = "http://master.m.shoppages.example/youxian/shopcar.html";
            couponApiUrl = "http://master.api-coupon.shopcenter.example";
            shareApiUrl = "http://master.api-share.shopservice.example";
            materialUploadUrl = "http://master.m.shoppages.example/details/materialUpload.html?product_id=";
            adsApiUrl = "http://master.ads-api.shopguide.example/";
            cctuiApiUrl = "http://master.promo-api.shopguide.example";
            shopUrl = "http://master.h5.shopcenter.example/details/shop.html?shopId=";
            shopCouponListUrl = "http://master.h5.shopcenter.example/details/shopCouponList.html?shopId=";
        } else {
            productApiUrl = "https://api-product.shopcenter.example/";
            arkApiUrl = "https://ark-api.shopservice.example";
            materialUrl = "https://m.shoppages.example/details/material.html";
            cartApiUrl = "https://cart.shopcenter.example/";
            webPayUrl = "https://h5.shopcenter.example/pay/webpay.html";
            shopDetailUrl = "https://m.shoppages.example/details/shop.html?shopId=";
            orderApiUrl = "https://api-order.shopcenter.example/";
            imgTextShareUrl = "https://m.shoppages.example/details/img_text_share.html";
            shopCarUrl = "https://h5.shopcenter.example/details/shopcar.html?ccj_client_type=2&from_detail=1";
            youxianShopCarUrl = "https://m.shoppages.example/youxian/shopcar.html";
            couponApiUrl = "https://api-coupon.shopcenter.example";
            shareApiUrl = "https://api-share.shopservice.example";
            materialUploadUrl = "https://m.shoppages.example/details/materialUpload.html?product_id=";
            adsApiUrl = "https://ads-api.shopguide.example/";
            cctuiApiUrl = "https://promo-api.shopguide.example";
            shopUrl = "https://h5.shopcenter.example/details/shop.html?shopId=";
            shopCouponListUrl = "https://h5.shopcenter.example/details/shopCouponList.html?shopId=";
        }
    }
}
