/*
 * The reply that names the socket server's host and port inside data.connector.
 */
package com.calravo.imlib.core.bean;

/**
 * connector/get: the chat (socket) server to connect to.
 */
public class ConnectorInfoResponse extends BaseResponse<ConnectorInfoResponse.ConnectorInfoData> {

    public static class ConnectorInfoData {

        private Connector connector;

        public Connector getConnector() {
            return connector;
        }

        public void setConnector(Connector connector) {
            this.connector = connector;
        }

        public static class Connector {

            private String host;
            /**
             * Reads as 0 when the reply carries no port.
             */
            private int port;

            public String getHost() {
                return host;
            }

            public void setHost(String host) {
                this.host = host;
            }

            public int getPort() {
                return port;
            }

            public void setPort(int port) {
                this.port = port;
            }
        }
    }
}
