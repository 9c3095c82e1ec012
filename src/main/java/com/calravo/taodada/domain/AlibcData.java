/*
 * Serializable parameters for opening a trade page. The platform string ("auto", "h5",
 * "native_taobao" or "native_tmall") drives two derived getters. getOpenType maps it to an
 * OpenType, and getClientType maps the two native platforms to scheme names. getAdzoneid takes the
 * last underscore-separated segment of pid. These getters write the derived value back through
 * their setters. A matching platform or a non-empty pid therefore overwrites any value set
 * earlier, while other inputs return whatever was set before.
 */
package com.calravo.taodada.domain;

import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.model.OpenType;

import java.io.Serializable;

public class AlibcData implements Serializable {

    private static final long serialVersionUID = -5817239314972379594L;

    /**
     * Values for the page field.
     */
    public static final String PAGE_DETAIL = "detail";// 详情

    public static final String PAGE_SHOP = "shop";// 店铺

    public static final String PAGE_ORDER = "order";// 订单

    public static final String PAGE_CART = "cart";// 购物车

    private String platform; //平台参数 auto h5 native_taobao native_tmall

    private String taoke_url;

    private String id;

    private int order_status;//跳转到具体订单状态

    private boolean show_all_order;//是否展示所有订单

    private String page;//类型
    private String pid;


    /**
     * Returned unchanged by getOpenType when the platform matches none of its cases.
     */
    private OpenType openType = OpenType.Auto;

    private String clientType;

    private String adzoneid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTaoke_url() {
        return taoke_url;
    }

    public void setTaoke_url(String taoke_url) {
        this.taoke_url = taoke_url;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public boolean isShow_all_order() {
        return show_all_order;
    }

    public void setShow_all_order(boolean show_all_order) {
        this.show_all_order = show_all_order;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setOpenType(OpenType openType) {

        this.openType = openType;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAdzoneid() {
        if (!TextUtils.isEmpty(getPid())) {
            String[] split = getPid().split("_");
            if (split.length > 0) {
                // For example, pid "mm_1_2_3" gives "3", and a pid without underscores gives the
                // whole pid. A pid of only underscores splits to an empty array, so adzoneid keeps
                // its old value.
                setAdzoneid(split[split.length - 1]);
            }

        }
        return adzoneid;
    }

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }

    public String getClientType() {


        // A null platform becomes "" and matches no case. Platforms "auto" and "h5" also fall
        // through, leaving clientType as last set.
        switch (getPlatform() == null ? "" : getPlatform()) {
            case "native_taobao":
                setClientType("taobao_scheme");
                break;
            case "native_tmall":
                setClientType("tmall_scheme");
                break;
        }
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public OpenType getOpenType() {
        // "native_taobao" and "native_tmall" share the Native open type; unknown platforms keep
        // the current value.
        switch (getPlatform() == null ? "" : getPlatform()) {
            case "auto":
                setOpenType(OpenType.Auto);
                break;
            case "h5":
                setOpenType(OpenType.H5);
                break;
            case "native_taobao":
            case "native_tmall":
                setOpenType(OpenType.Native);
                break;
        }
        return openType;
    }
}
