package com.priletor.core.network.retrofit.convert;

/**
 * Thrown by the JSON converter when a response body cannot be parsed into the expected type; it
 * keeps the body for the error report.
 */
public class StringJsonParseException extends RuntimeException {

    public final String responsebody;

    public StringJsonParseException(String responsebody, Throwable cause) {
        super("can't parse response body: " + responsebody, cause);
        this.responsebody = responsebody;
    }
}
