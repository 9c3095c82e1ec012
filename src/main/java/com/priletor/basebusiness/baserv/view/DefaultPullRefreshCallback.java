/*
 * Fallback pull-to-refresh callback used when the view supplies none; both calls only write a
 * debug log line.
 */
package com.priletor.basebusiness.baserv.view;

import com.calravo.core.utils.log.Logger;

public class DefaultPullRefreshCallback implements PullRefreshCallback {

    private static final String TAG = "b";

    @Override
    public void setRefreshEnabled(boolean enabled) {
        Logger.debug(TAG, "default update pull refresh status: " + enabled);
    }

    @Override
    public void finishRefresh() {
        Logger.debug(TAG, "default onRefreshComplete");
    }
}
