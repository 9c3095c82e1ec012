package com.priletor.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.baserv.error.ErrorHandler;
import com.priletor.basebusiness.baserv.model.BaseRvModel;
import com.priletor.basebusiness.baserv.presenter.BaseRvPresenter;
import com.priletor.basebusiness.baserv.view.EmptyViewCallback;
import com.priletor.basebusiness.baserv.view.PullRefreshCallback;
import com.priletor.basebusiness.baserv.view.RvView;
import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.basebusiness.domain.base.PagedData;
import com.priletor.basebusiness.download.DownloadTask;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.basebusiness.mvp.BaseActivity_MembersInjector;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.priletor.core.mvp.presenter.BasePresenter;
import com.priletor.core.mvp.v.activity.BaseMVPActivity_MembersInjector;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.priletor.core.widget.recyclerview.RvItem;
import com.priletor.core.widget.recyclerview.footerview.FooterView;
import com.priletor.basebusiness.statistic.StatisticConfig;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.StatisticService;
import com.priletor.basebusiness.statistic.agent.StatisticAgent;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.priletor.core.network.okhttp.response.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base-business jobs: statistics, paged lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class BaseBusinessTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        server.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void clickEventsGoInBatchesToTheLogUriAndAFailedBatchIsSentAgain() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        StatisticConfig.logUri = server.url("/log-upload/app-raw-log/click").toString();

        StatisticManager stats = StatisticManager.getInstance();
        for (int i = 0; i < 19; i++) {
            stats.onEvent("detail_material", "save", "ad1", "p" + i, "t1");
        }
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        stats.onEvent("login", "show");

        JSONArray first = JSON.parseArray(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals(20, first.size());
        assertEquals("p3", first.getJSONObject(3).getJSONArray("extras").getString(1));
        Thread.sleep(200);
        // The server refused the batch; the next flush sends it again.
        stats.flush();
        RecordedRequest retry = server.takeRequest(5, TimeUnit.SECONDS);
        JSONArray again = JSON.parseArray(retry.getBody().readUtf8());
        assertEquals(20, again.size());
        assertEquals("login", again.getJSONObject(19).getString("page"));
        assertEquals("/log-upload/app-raw-log/click", retry.getPath());
    }

    @Test
    public void pageStatisticsTimeStartedPagesAndUploadToTheReportUrl() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        StatisticService.reportUrl = server.url("/stat_guwen.php").toString();

        StatisticAgent.onPageStart("MainActivity");
        StatisticAgent.onPageEnd("MainActivity");
        StatisticAgent.onPageEnd("NeverStarted");
        StatisticAgent.onEvent(RuntimeEnvironment.getApplication(), "login_login");
        StatisticAgent.upload(RuntimeEnvironment.getApplication());

        JSONArray records = JSON.parseArray(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            names.add(records.getJSONObject(i).getString("name"));
        }
        assertTrue(names.toString(), names.contains("MainActivity") && names.contains("login_login"));
        assertFalse(names.contains("NeverStarted"));
    }

    @Test
    public void dispatcherPostsAndGetsThroughBuildersAndReportsBadStatusAsError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"info\":\"ok\"}"));
        server.enqueue(new MockResponse().setResponseCode(404));
        final List<String> events = new ArrayList<>();
        ResponseCallback<JSONObject> callback = new ResponseCallback<JSONObject>(JSONObject.class) {
            @Override
            public void onResponse(JSONObject response, int id) {
                events.add("ok " + response.getString("info"));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                events.add("error " + e.getMessage());
            }

            @Override
            public void onAfter(int id) {
                events.add("after");
            }
        };

        CallbackDispatcher.getPostBuilder()
                .mediaType(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"))
                .url(server.url("/im/api").toString()).content("{\"a\":1}").build().execute(callback);
        RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", post.getMethod());
        assertEquals("{\"a\":1}", post.getBody().readUtf8());
        assertTrue(post.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        awaitMain(events, 2);
        assertEquals("ok ok", events.get(0));
        assertEquals("after", events.get(1));

        CallbackDispatcher.getBuilder().url(server.url("/img/none.png").toString()).build().execute(callback);
        assertEquals("GET", server.takeRequest(5, TimeUnit.SECONDS).getMethod());
        awaitMain(events, 4);
        assertTrue(events.get(2), events.get(2).startsWith("error") && events.get(2).contains("404"));
        assertEquals("after", events.get(3));
    }

    private static void awaitMain(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pagedListLoadsPagesUntilTheLastAndShowsEmptyErrorAndAbnormalStates() {
        RxJavaPlugins.setIoSchedulerHandler(sc -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(sc -> Schedulers.trampoline());
        ListView view = new ListView(Robolectric.setupActivity(FragmentActivity.class));
        ListPresenter presenter = new ListPresenter();
        MvpDelegateMembersInjector.injectView(presenter, () -> view);
        presenter.setArguments(new Bundle(), true);
        presenter.initDelegate();
        presenter.onViewCreated(null);

        presenter.pages.put("1", Observable.just(page(2, "2")));
        presenter.pages.put("2", Observable.just(page(1, null)));
        presenter.onRefresh();
        assertEquals(Arrays.asList("loading", "refreshed", "content", "data 2", "loaded"), view.events);
        view.events.clear();
        presenter.requestNextPage();
        assertEquals(Arrays.asList("footer loading", "refreshed", "content", "data 3", "loaded", "footer last"),
                view.events);
        view.events.clear();
        presenter.requestNextPage();
        assertTrue(view.events.isEmpty());

        presenter.pages.put("1", Observable.just(page(0, null)));
        presenter.refresh();
        assertTrue(view.events.toString(), view.events.contains("empty"));
        view.events.clear();
        presenter.pages.put("1", Observable.error(new java.net.ConnectException("down")));
        presenter.refresh();
        assertTrue(view.events.toString(), view.events.contains("error"));
        view.events.clear();
        Page refused = new Page();
        refused.setStatus(500);
        presenter.pages.put("1", Observable.just(refused));
        presenter.refresh();
        assertTrue(view.events.toString(), view.events.contains("abnormal"));
    }

    private static Page page(int rows, String next) {
        Page page = new Page();
        page.setStatus(0);
        Rows data = new Rows();
        data.rows = rows;
        data.next = next;
        page.setData(data);
        return page;
    }

    static class Rows implements PagedData {
        int rows;
        String next;

        @Override
        public Map<String, String> getNext_query() {
            return next == null ? null : Collections.singletonMap("page", next);
        }

        @Override
        public boolean hasNextPage() {
            return next != null;
        }
    }

    static class Page extends BaseResponse<Rows> {
    }

    static class Row implements RvItem {
    }

    static class ListModel extends BaseRvModel<Page, ListPresenter, Row> {
        final Map<String, Observable<Page>> pages;

        ListModel(Map<String, Observable<Page>> pages) {
            this.pages = pages;
        }

        @Override
        public String getRequestTag() {
            return "http://localhost/";
        }

        @Override
        public Observable createObservable() {
            return pages.get(getQuery().get("page"));
        }

        @Override
        protected void handleData(Page response) {
            for (int i = 0; i < response.getData().rows; i++) {
                items.add(new Row());
            }
        }
    }

    static class ListPresenter extends BaseRvPresenter<ListView, ListModel, Page> {
        final Map<String, Observable<Page>> pages = new HashMap<>();

        @Override
        public String createTemplate() {
            return "PRODUCT_COMMENT";
        }

        @Override
        public Map<String, String> createParams() {
            return Collections.singletonMap("page", "1");
        }

        @Override
        protected ErrorHandler createErrorHandler() {
            return null;
        }

        @Override
        protected ListModel createDataProvider() {
            return new ListModel(pages);
        }
    }

    static class ListView implements RvView, EmptyViewCallback, PullRefreshCallback {
        final FragmentActivity activity;
        final List<String> events = new ArrayList<>();
        final FooterView footer;

        ListView(FragmentActivity activity) {
            this.activity = activity;
            footer = new FooterView(activity) {
                @Override
                public void setState(boolean loading, boolean noMore) {
                    events.add(loading ? "footer loading" : noMore ? "footer last" : "footer idle");
                }
            };
        }

        @Override public EmptyViewCallback getEmptyViewCallback() { return this; }
        @Override public PullRefreshCallback createPullRefreshCallback() { return this; }
        @Override public FooterView createFooterLoadingView() { return footer; }
        @Override public void showData(List<RvItem> list) { events.add("data " + list.size()); }
        @Override public void notifyDataChanged() { }
        @Override public void onPageStatus(int status, int retry) { }
        @Override public void onPageStatusWithFlag(int pageStatus, int showStatus, boolean haveHeader) { }
        @Override public boolean isViewDestroyed() { return false; }
        @Override public FragmentActivity getActivity() { return activity; }
        @Override public void showToast(String message) { }
        @Override public void showLoadingDialog() { events.add("loading"); }
        @Override public void dismissLoadingDialog() { events.add("loaded"); }
        @Override public void showContent() { events.add("content"); }
        @Override public void showErrorView() { events.add("error"); }
        @Override public void showAbnormalView() { events.add("abnormal"); }
        @Override public void showEmptyView() { events.add("empty"); }
        @Override public void setRefreshEnabled(boolean enabled) { }
        @Override public void finishRefresh() { events.add("refreshed"); }
    }

    @Test
    public void injectedPageHandsItsExtrasToItsPresenterAndEndsItsSubscriptionsOnDestroy() {
        final PagePresenter presenter = new PagePresenter();
        Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> map = new HashMap<>();
        map.put(ProductPage.class, () -> instance -> page -> {
            // As the app's generated Page_MembersInjector does it.
            ProductPage p = (ProductPage) page;
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(p,
                    () -> DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(new HashMap<>()));
            BaseMVPActivity_MembersInjector.injectPresenter(p, () -> presenter);
            BaseActivity_MembersInjector.injectCacheManager(p, () -> new SharedPreferenceStore(p));
            MvpDelegateMembersInjector.injectView(presenter, () -> p);
            MvpDelegateMembersInjector.injectContext(presenter, () -> p);
        });
        DaggerApplication_MembersInjector.injectActivityInjector((NetTestApp) RuntimeEnvironment.getApplication(),
                () -> DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(map));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductPage.class).putExtra("product_id", "1001");
        org.robolectric.android.controller.ActivityController<ProductPage> page =
                Robolectric.buildActivity(ProductPage.class, intent).setup();
        assertEquals("1001", page.get().productId);
        assertEquals("1001", presenter.getArguments().getString("product_id"));
        PublishSubject<String> updates = PublishSubject.create();
        Disposable subscription = updates.compose(presenter.<String>bindToLifecycle()).subscribe();
        page.pause().stop().destroy();
        assertTrue(subscription.isDisposed());
    }

    public static class ProductPage extends BaseActivity<PagePresenter> implements BaseContract.BaseView {
        String productId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void setArguments(Bundle arguments, boolean restore) {
            super.setArguments(arguments, restore);
            productId = arguments.getString("product_id");
        }
    }

    static class PagePresenter extends BaseResponsePresenter<ProductPage, BasePresenter, BaseResponse> {
    }

    @Test
    public void downloadWritesTheBodyToTheFileAndReportsItsEnd() throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(sc -> Schedulers.trampoline());
        byte[] image = new byte[300 * 1024];
        image[image.length - 1] = 7;
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(image)));
        RetrofitConfig config = new RetrofitConfig.RetrofitConfigBuilder()
                .setContext(RuntimeEnvironment.getApplication()).setUseDefaultClient(true).build();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "materials/a.png");
        final List<String> events = new ArrayList<>();
        new DownloadTask(config.getFactory(), file, new DownloadTask.DownloadListener() {
            @Override public void onStart(String url) { events.add("end"); }
            @Override public void onProgress(String url, long downloaded, long total, String percent) { }
            @Override public void onError(String url, String message) { events.add("error " + message); }
            @Override public void onFinished(String url) { events.add("begin"); }
        }).download2(server.url("/img/a.png").toString());

        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList("begin", "end"), events);
        byte[] written = Files.readAllBytes(file.toPath());
        assertEquals(image.length, written.length);
        assertEquals(7, written[written.length - 1]);
    }
}
