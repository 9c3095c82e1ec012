package com.calravo.core.networks.exception;

import com.calravo.core.exception.NetWorkError;

/**
 * 把请求中的异常转为 NetWorkError
 */
public class ExceptionConverter {

    /** The message is the exception's own, or its class name when it has none. */
    public static NetWorkError convert(Exception e) {
        if (e instanceof NetWorkError) {
            return (NetWorkError) e;
        }
        String message = e == null ? null : e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        return new NetWorkError(message, e);
    }
}
