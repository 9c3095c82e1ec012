package com.calravo.taodada.main.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;

public class CartNumResponse extends BaseResponse<CartNumResponse.CartNum> {

    private static final long serialVersionUID = 1L;

    public static class CartNum implements Serializable {

        private static final long serialVersionUID = 1L;

        private int goodscart_num;

        public int getGoodscart_num() {
            return goodscart_num;
        }

        public void setGoodscart_num(int goodscart_num) {
            this.goodscart_num = goodscart_num;
        }
    }
}
