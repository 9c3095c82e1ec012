/*
 * Checked exception for a failed network request, keeping the message and the exception that
 * caused it.
 */
package com.calravo.core.exception;

/**
 * 网络请求错误
 */
public class NetWorkError extends Exception {

    public NetWorkError(String message, Throwable cause) {
        super(message, cause);
    }
}
