/*
 * The routing reply. data gives the shop id, the shop's display model, and a waiter that carries
 * the session id and the agent's basic info.
 */
package com.calravo.imlib.core.bean;

/**
 * user/route and user/manRoute: the session the user is routed to, its agent and the shop.
 */
public class TransferInfoResponse extends BaseResponse<TransferInfoResponse.TransferInfoData> {

    public static class TransferInfoData {

        private String shopId;
        private ShopModel shopModel;
        /**
         * Null when the reply names no agent, so callers check it before reading the session.
         */
        private Waiter waiter;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public ShopModel getShopModel() {
            return shopModel;
        }

        public void setShopModel(ShopModel shopModel) {
            this.shopModel = shopModel;
        }

        public Waiter getWaiter() {
            return waiter;
        }

        public void setWaiter(Waiter waiter) {
            this.waiter = waiter;
        }

        public static class ShopModel {

            /**
             * The shop's display name, shown together with shopHeaderImageUrl.
             */
            private String cnName;
            private String shopHeaderImageUrl;

            public String getCnName() {
                return cnName;
            }

            public void setCnName(String cnName) {
                this.cnName = cnName;
            }

            public String getShopHeaderImageUrl() {
                return shopHeaderImageUrl;
            }

            public void setShopHeaderImageUrl(String shopHeaderImageUrl) {
                this.shopHeaderImageUrl = shopHeaderImageUrl;
            }
        }

        /**
         * The routed session: its id and, in sessionRecent, the agent's basic info.
         */
        public static class Waiter {

            private String sessionId;
            /**
             * Carries the agent's uid as a BasicUserInfo.
             */
            private BasicUserInfo sessionRecent;

            public String getSessionId() {
                return sessionId;
            }

            public void setSessionId(String sessionId) {
                this.sessionId = sessionId;
            }

            public BasicUserInfo getSessionRecent() {
                return sessionRecent;
            }

            public void setSessionRecent(BasicUserInfo sessionRecent) {
                this.sessionRecent = sessionRecent;
            }
        }
    }
}
