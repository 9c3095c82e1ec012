/*
 * Stand-in for the QQ (tauth) SDK's HTTP helper (the SDK is not served): only the two request
 * errors its listeners name.
 */
package com.tencent.open.utils;

public class HttpUtils {

    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }

    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }
}
