package com.calravo.imlib.core.util;

import com.calravo.core.exception.NetWorkError;

import retrofit2.HttpException;

/**
 * Code and text of a failed chat HTTP request: an HTTP status when the server answered, else
 * 8011 (no answer); the text is the error's own message.
 */
public final class ErrorHelper {

    private ErrorHelper() {
    }

    public static int getCode(NetWorkError error) {
        Throwable cause = error == null ? null : error.getCause();
        return cause instanceof HttpException ? ((HttpException) cause).code() : 8011;
    }

    public static String getMessage(NetWorkError error) {
        return error == null || error.getMessage() == null ? "" : error.getMessage();
    }
}
