/*
 * Serializable pair of flags that decides whether the add-to-cart and earn-money buttons are shown
 * on a shared product detail page.
 */
package com.priletor.microshop.model;

import java.io.Serializable;

/**
 * 分享商品详情(按钮控制的数据)
 */
public class TddBtnCtrlShowBean implements Serializable {
    private static final long serialVersionUID = 7933563440571920367L;

    /**
     * Both flags start false, so each button stays hidden until its setter turns it on.
     */
    private boolean cartBtn; // 控制加购物车按钮的显示
    private boolean commissionBtn; // 控制赚钱按钮的显示

    public boolean isCartBtn() {
        return cartBtn;
    }

    public void setCartBtn(boolean cartBtn) {
        this.cartBtn = cartBtn;
    }

    public boolean isCommissionBtn() {
        return commissionBtn;
    }

    public void setCommissionBtn(boolean commissionBtn) {
        this.commissionBtn = commissionBtn;
    }
}
