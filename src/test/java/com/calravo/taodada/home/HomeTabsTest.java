package com.calravo.taodada.home;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calravo.taodada.home.model.HomeTabModelFactory;
import com.calravo.taodada.home.model.HomeTabModelMembersInjector;
import com.calravo.taodada.home.model.TabItem;
import com.calravo.taodada.home.mvp.HomeFragmentPresenter;
import com.calravo.taodada.home.mvp.HomeFragmentPresenterFactory;
import com.calravo.taodada.home.mvp.HomeFragmentPresenterMembersInjector;
import com.calravo.taodada.home.view.HomeContract;
import com.calravo.taodada.webview.webviewFragment.MainWebViewFragment;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.net.NetTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;
import dagger.internal.InstanceFactory;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The home tab's top tabs: the presenter asks its model, which loads them from the backend
 * stand-in, and the page gets one web page per tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class HomeTabsTest {

    private List<TabItem> tabs;
    private List<Fragment> pages;

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }

    @Test
    public void visibleHomeTabLoadsTopTabsAsWebPages() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        Context app = RuntimeEnvironment.getApplication();
        RetrofitFactory factory = new RetrofitConfig.RetrofitConfigBuilder().setContext(app)
                .setUseDefaultClient(true).build().getFactory();
        HomeContract.HomeTabListView view = new HomeContract.HomeTabListView() {
            @Override public void clearTabs() { }
            @Override public void showTabs(List<TabItem> list) { tabs = list; }
            @Override public void setFragments(List<Fragment> list) { pages = list; }
            @Override public boolean isViewDestroyed() { return false; }
            @Override public FragmentActivity getActivity() { return null; }
            @Override public void showToast(String message) { }
            @Override public void showLoadingDialog() { }
            @Override public void dismissLoadingDialog() { }
        };
        HomeFragmentPresenter presenter = HomeFragmentPresenterFactory.create(HomeFragmentPresenterMembersInjector.create(
                InstanceFactory.create(view),
                HomeTabModelFactory.create(HomeTabModelMembersInjector.create(InstanceFactory.create(app), InstanceFactory.create(factory))),
                InstanceFactory.create(app),
                InstanceFactory.<PreferenceStore>create(new SharedPreferenceStore(app)))).get();
        presenter.initDelegate();
        presenter.onViewCreated(null);

        presenter.setChildVisible(true);

        assertEquals(3, tabs.size());
        assertEquals("推荐", tabs.get(0).getTitle());
        assertEquals(3, pages.size());
        assertEquals(MainWebViewFragment.class, pages.get(0).getClass());
    }
}
