package com.priletor.basebusiness.baserv.error;

import android.app.Activity;

import com.calravo.core.utils.log.Logger;

/**
 * Adds only a debug log for each business error; any message display comes from BaseErrorHandler.
 */
public class LoggingErrorHandler extends BaseErrorHandler {

    private static final String tag = "b";

    public LoggingErrorHandler(Activity activity) {
        super(activity);
    }

    @Override
    protected void onBusinessError(final int bid, final int errorCode, final String message) {
        Logger.debug(tag, "default handleBusinessError, bid:" + bid +
                ", errorCode:" + errorCode + ", message:" + message);
    }
}
