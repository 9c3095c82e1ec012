/*
 * Callback for a page's loading state turning on or off and for a finished load.
 */
package com.calravo.taodada.webview;

public interface WebPageListener {
    void onLoadingChanged(boolean isLoading);

    void onLoadFinished();
}
