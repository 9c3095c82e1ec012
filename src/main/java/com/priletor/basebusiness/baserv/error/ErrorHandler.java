package com.priletor.basebusiness.baserv.error;

/**
 * Handles a business error that the server answered.
 */
public interface ErrorHandler {

    void handleError(int bid, int errorCode, String message);
}
