package com.calravo.taodada.webview.browser;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * What a page's script bridge asks of the page that hosts it: running script, file choosers,
 * full-screen video, settings, the clipboard and the page's JSON parameters.
 */
public interface BridgeHost extends BrowserView {

    void loadRawUrl(String js, boolean isOnCallback);

    void onScriptError(String message);

    void onScriptResult(String value);

    void setUploadMessage(ValueCallback<Uri> uploadMessage);

    void setUploadMessageArray(ValueCallback<Uri[]> uploadMessageArray);

    void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();

    void openAppSettings();

    boolean areNotificationsEnabled();

    void setJsonParams(String params);

    void copyText(String text);

    String pasteText(String params);

    String getJsonValue(String json, boolean isInt, String key);
}
