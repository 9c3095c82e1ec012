/*
 * Turns the home tab response into a list of tabs, with one web page fragment per tab, and hands
 * both to the view. requestTabData forwards to the injected presenter field. showTabData and
 * showError are the HomeContract.HomeTabView callbacks that update the view. showTabData filters
 * the raw tab list and keeps the result in tabs for getTabs. It builds fragments whose arguments
 * carry WebViewParams parsed from each tab's JSON query. The view and presenter fields come from
 * BaseResponsePresenter; when they are null, the calls return without effect.
 */
package com.calravo.taodada.home.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.taodada.home.model.HomeResponse;
import com.calravo.taodada.home.model.HomeTabModel;
import com.calravo.taodada.home.model.TabItem;
import com.calravo.taodada.home.view.HomeContract;
import com.calravo.taodada.webview.component.WebViewParams;
import com.calravo.taodada.webview.webviewFragment.MainWebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPresenter extends BaseResponsePresenter<HomeContract.HomeTabListView, HomeTabModel, HomeResponse>
        implements HomeContract.HomeTabView {

    /**
     * Used only as the log tag in getTabUrl.
     */
    private String TAG = HomeFragmentPresenter.class.getSimpleName();

    /**
     * The last filtered tab list. It is null until showTabData runs with a view, and null again if
     * the response held no tabs.
     */
    private List<TabItem> tabs;

    public List<TabItem> getTabs() {
        return tabs;
    }

    /**
     * The mandatory flag is passed through unchanged; with no injected presenter, the request is
     * dropped silently.
     */
    public void requestTabData(boolean mandatory) {
        if (presenter == null) {
            return;
        }

        presenter.requestTabData(mandatory);
    }

    @Override
    public void showTabData(HomeResponse response) {
        // A missing or empty response leaves both the tabs field and the view untouched.
        if (response == null || !response.hasData()) {
            return;
        }
        // Without a view nothing is filtered or stored, so getTabs keeps its previous value.
        if (view != null) {
            tabs = filterTabs(response.getData().getData_list());
            // tabs may be null here; the view then gets null while setFragments below gets an
            // empty list.
            view.showTabs(tabs);
            // Only WEB-template tabs are kept, so the fragment list matches tabs one to one.
            List<Fragment> fragList = createFragments(tabs);
            view.setFragments(fragList);
        }
    }

    /**
     * Drops null tabs, tabs whose template is not WEB, and tabs lacking a query or a url in that
     * query. Empty input
     * returns null. If every tab is dropped, the result is an empty list.
     */
    private List<TabItem> filterTabs(List<TabItem> originTabs) {
        if (CollectionUtils.isEmpty(originTabs)) {
            return null;
        }
        List<TabItem> result = new ArrayList<>();
        for (TabItem tab : originTabs) {
            // For example, a tab with template WEB and query {"url":"home"} is kept. One with
            // query {"title":"x"} is dropped because getTabUrl finds no url. A template of web in
            // lower case is dropped because the check is case sensitive.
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
            // Malformed JSON makes parseObject throw. The catch logs it and url stays null, so
            // filterTabs drops the tab.
            JSONObject queryJson = JSON.parseObject(tabItem.getQuery());
            url = queryJson.getString("url");
        } catch (Exception e) {
            Logger.info(TAG, "parse url exception:"
                    + ((e == null || StringUtils.isEmpty(e.getMessage())) ? "" : e.getMessage()));
        }

        return url;
    }

    /**
     * 创建tab的Fragment
     */
    private List<Fragment> createFragments(List<TabItem> tabItems) {
        List<Fragment> fragmentList=new ArrayList<>();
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
        fragment.setArguments(buildArguments(tab));
        return fragment;
    }

    private Bundle buildArguments(TabItem tabItem) {
        if (TextUtils.isEmpty(tabItem.getTemplate())
                || !tabItem.getTemplate().equals("WEB")) {
            return null;
        } else {
            // Query keys are mapped onto WebViewParams fields. setMainWeb runs after parsing, so
            // it overrides any value the query supplied.
            WebViewParams webViewParams = JSON.parseObject(tabItem.getQuery(), WebViewParams.class);
            webViewParams.setMainWeb(true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("params", webViewParams);
            return bundle;
        }
    }

    @Override
    public void showError() {
        if (view == null) {
            return;
        }
        // Only the view's tabs are cleared; the tabs field keeps the last filtered list.
        view.clearTabs();
    }

}
