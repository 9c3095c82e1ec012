/*
 * Filters the tab list of a HomeResponse down to WEB tabs that have a url and keeps the result in
 * tabs. The view then gets one MainWebViewFragment per tab. Those fragments are marked as home
 * tabs, and their WebViewParams hide the top bar and cover the status bar. requestTabData forwards
 * to the injected presenter field, and showError clears the view's tabs. setFragmentVisible passes
 * a visibility hint to the webFragment field when that field is set.
 */
package com.calravo.taodada.home.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.taodada.home.model.HomeBlankModel;
import com.calravo.taodada.home.model.HomeResponse;
import com.calravo.taodada.home.model.TabItem;
import com.calravo.taodada.home.view.HomeViewContracts;
import com.calravo.taodada.webview.component.WebViewParams;
import com.calravo.taodada.webview.webviewFragment.MainWebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeNewPresenter extends BaseResponsePresenter<HomeViewContracts.HomeTabFragmentView, HomeBlankModel, BlankResponse>
        implements HomeViewContracts.HomeBlankView {

    private String TAG = HomeNewPresenter.class.getSimpleName();

    /**
     * Read only by setFragmentVisible; while it is null, visibility changes are ignored.
     */
    private MainWebViewFragment webFragment;

    private List<TabItem> tabs;

    public List<TabItem> getTabs() {
        return tabs;
    }

    public void setFragmentVisible(boolean visible) {
        if (webFragment == null) {
            return;
        }
        webFragment.setUserVisibleHint(visible);
    }

    /**
     * With no injected presenter the request is dropped; mandatory is passed through unchanged.
     */
    public void requestTabData(boolean mandatory) {
        if (presenter == null) {
            return;
        }

        presenter.requestTabData(mandatory);
    }

    @Override
    public void showTabData(HomeResponse response) {
        // A missing or empty response changes nothing, so the previous tabs and fragments stay
        // shown.
        if (response == null || !response.hasData()) {
            return;
        }
        // Without a view the tabs field is not updated either.
        if (view != null) {
            tabs = filterTabs(response.getData().getData_list());
            // tabs may be null here; the view then gets null tabs and an empty fragment list.
            view.showTabs(tabs);
            // Only WEB-template tabs are kept, so the fragment list matches tabs one to one.
            List<Fragment> fragList = createFragments(tabs);
            view.setFragments(fragList);
        }
    }

    /**
     * 创建tab的Fragment
     */
    private List<Fragment> createFragments(List<TabItem> tabItems) {
        List<Fragment> fragmentList = new ArrayList<>();
        // filterTabs returns null when there are no tabs
        if (tabItems == null) {
            return fragmentList;
        }
        for (int i = 0; i < tabItems.size(); i++) {
            // filterTabs kept only WEB tabs, so each tab gets its web page.
            fragmentList.add(createWebFragment(tabItems.get(i)));
        }
        return fragmentList;
    }

    /**
     * 创建处理WEB的Fragment
     */
    private Fragment createWebFragment(TabItem tab) {
        MainWebViewFragment fragment = new MainWebViewFragment();
        // The home-tab flag is set on the fragment itself, not in the argument bundle.
        fragment.setHomeTab(true);
        fragment.setArguments(buildArguments(tab));
        return fragment;
    }

    /**
     * Keeps WEB-template tabs that have a query and a url inside that query. Null or empty input
     * gives null. If every tab is dropped, the result is an empty list.
     */
    private List<TabItem> filterTabs(List<TabItem> originTabs) {
        if (CollectionUtils.isEmpty(originTabs)) {
            return null;
        }
        List<TabItem> result = new ArrayList<>();
        for (TabItem tab : originTabs) {
            // For example, three tabs with templates WEB, web and WEB, where the third has query
            // {"title":"a"}, give a one-element list. The second fails the case-sensitive template
            // check, and the third has no url.
            if (tab == null
                    || !"WEB".equals(tab.getTemplate())
                    || StringUtils.isEmpty(tab.getQuery())
                    || StringUtils.isEmpty(getTabUrl(tab))) {
                continue;
            }
            result.add(tab);
        }
        return result;
    }

    private String getTabUrl(TabItem tabItem) {
        if (tabItem == null || StringUtils.isEmpty(tabItem.getQuery())) {
            return null;
        }
        String url = null;
        try {
            // Malformed JSON makes parseObject throw. The catch logs it and null is returned, so
            // the tab is filtered out.
            JSONObject queryJson = JSON.parseObject(tabItem.getQuery());
            url = queryJson.getString("url");
        } catch (Exception e) {
            Logger.info(TAG, "parse url exception:"
                    + ((e == null || StringUtils.isEmpty(e.getMessage())) ? "" : e.getMessage()));
        }

        return url;
    }

    @Override
    public void showError() {
        if (view == null) {
            return;
        }
        // The tabs field is not reset, so getTabs still returns the last filtered list.
        view.clearTabs();
    }

    private Bundle buildArguments(TabItem tabItem) {
        if (TextUtils.isEmpty(tabItem.getTemplate())
                || !tabItem.getTemplate().equals("WEB")) {
            return null;
        } else {
            // WebViewParams is filled from the query's keys. The three setters run afterwards, so
            // they override anything the query says about main web, top bar or status bar.
            WebViewParams webViewParams = JSON.parseObject(tabItem.getQuery(), WebViewParams.class);
            webViewParams.setMainWeb(true);
            webViewParams.setShowTopBar(false);
            webViewParams.setCoverStatusBar(true);

            Bundle bundle = new Bundle();
            bundle.putSerializable("params", webViewParams);
            return bundle;
        }
    }

}
