package com.calravo.taodada.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.calravo.taodada.webview.activity.WebViewActivity;
import com.calravo.taodada.webview.activity.presenter.WebViewPresenter;
import com.calravo.taodada.webview.component.WebViewParams;
import com.calravo.taodada.webview.webviewFragment.MainWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebViewTest {

    @Test
    public void startedUrlIsLoadedInThePageFragment() {
        WebViewActivity.start(RuntimeEnvironment.getApplication(), "http://127.0.0.1/page");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewPresenter presenter = new WebViewPresenter();
        presenter.setArguments(intent.getExtras(), false);
        Bundle args = new Bundle();
        args.putSerializable("params", presenter.getParams());
        MainWebViewFragment fragment = new MainWebViewFragment();
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("http://127.0.0.1/page", shadowOf((WebView) fragment.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void routeQueryJsonGivesTitleAndUrl() {
        Bundle extras = new Bundle();
        extras.putSerializable("query", "{\"title\":\"订单确认页\",\"url\":\"http://127.0.0.1/pay\"}");
        WebViewPresenter presenter = new WebViewPresenter();
        presenter.setArguments(extras, false);
        WebViewParams params = presenter.getParams();
        assertEquals("订单确认页", params.getTitle());
        assertEquals("http://127.0.0.1/pay", params.getUrl());
    }
}
