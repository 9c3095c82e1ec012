package com.priletor.microshop.webview;

/**
 * Page-level events of an in-page web view; the goods tab overrides what it needs on the client.
 */
public class WebPageCallback {
}
