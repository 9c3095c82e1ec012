package com.priletor.microshop.webview;

/**
 * The object a page reaches as CcjJSBridgeInstance; bound to the page's bridge helper.
 */
public class JsBridge {
    private final WebBridgeHelper helper;

    public JsBridge(WebBridgeHelper helper) {
        this.helper = helper;
    }
}
