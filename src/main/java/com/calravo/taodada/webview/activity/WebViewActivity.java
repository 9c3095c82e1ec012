/*
 * Shows one web page as a screen, opened through the "/web/" route or through start().
 * WebViewPresenter reads the page's WebViewParams from the extras and calls showPage. showPage
 * sets the title and adds a MainWebViewFragment to web_container, with the params under "params";
 * that fragment then loads the page. Back presses go to the fragment first, so page history and
 * full-screen video are handled before the screen closes.
 */
package com.calravo.taodada.webview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.calravo.taodada.R;
import com.calravo.taodada.webview.activity.presenter.WebViewPresenter;
import com.calravo.taodada.webview.component.WebViewParams;
import com.calravo.taodada.webview.webviewFragment.MainWebViewFragment;

/**
 * A web page screen (route "/web/"): its title, and the page in a MainWebViewFragment; back goes
 * through the page first.
 */
@Route(path = "/web/")
public class WebViewActivity extends BaseActivity<WebViewPresenter> implements WebViewContract.WebViewView {

    /**
     * The address goes under "url", which WebViewPresenter.parseParams reads. A context that is
     * not an activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK, or startActivity
     * throws.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void showPage(WebViewParams params) {
        // An empty or null title leaves the current title in place.
        if (!TextUtils.isEmpty(params.getTitle())) {
            setTitle(params.getTitle());
        }
        // After recreation the restored fragment is already in the container, so returning here
        // keeps it and its page instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.web_container) != null) {
            return;
        }
        MainWebViewFragment fragment = new MainWebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable("params", params);
        fragment.setArguments(args);
        // commitNow adds the fragment at once, so findFragmentById in onBackPressed finds it
        // straight away.
        getSupportFragmentManager().beginTransaction().replace(R.id.web_container, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        android.support.v4.app.Fragment page = getSupportFragmentManager().findFragmentById(R.id.web_container);
        // The screen closes only when the container holds no MainWebViewFragment, or when the
        // fragment reports that it had nothing to undo.
        if (!(page instanceof MainWebViewFragment) || !((MainWebViewFragment) page).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
