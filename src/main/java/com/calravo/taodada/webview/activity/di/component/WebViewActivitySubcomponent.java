/*
 * The dagger-android injector for WebViewActivity; its Builder takes the activity being injected
 * and builds the injector for it.
 */
package com.calravo.taodada.webview.activity.di.component;

import com.calravo.taodada.webview.activity.WebViewActivity;

import dagger.android.AndroidInjector;

public interface WebViewActivitySubcomponent extends AndroidInjector<WebViewActivity> {
    abstract class Builder extends AndroidInjector.Builder<WebViewActivity> {}
}
