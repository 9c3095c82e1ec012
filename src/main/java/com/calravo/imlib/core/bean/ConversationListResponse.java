/*
 * The reply listing recent conversations under data.list. Each entry holds the shop's id, its
 * unread count, its display model and its last message.
 */
package com.calravo.imlib.core.bean;

import java.util.List;

/**
 * recent/list: the user's recent conversations, newest first.
 */
public class ConversationListResponse extends BaseResponse<ConversationListResponse.ConversationListData> {

    public static class ConversationListData {

        /**
         * Null when the reply has no list field, so callers check for null before iterating.
         */
        private List<ConversationList> list;

        public List<ConversationList> getList() {
            return list;
        }

        public void setList(List<ConversationList> list) {
            this.list = list;
        }

        /** One conversation: the shop, its unread count and its last message (a JSON text). */
        public static class ConversationList {

            private String shopId;
            /**
             * The conversation's unread message count.
             */
            private int count;
            /**
             * Reuses the shop model type from TransferInfoResponse, so the shop's name and header
             * image come in the same shape for both replies.
             */
            private TransferInfoResponse.TransferInfoData.ShopModel shopModel;
            /**
             * The last message arrives as a JSON string, not as an object; callers parse it
             * themselves.
             */
            private String msg;

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public TransferInfoResponse.TransferInfoData.ShopModel getShopModel() {
                return shopModel;
            }

            public void setShopModel(TransferInfoResponse.TransferInfoData.ShopModel shopModel) {
                this.shopModel = shopModel;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
