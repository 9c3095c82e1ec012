package com.priletor.net;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.priletor.basebusiness.mvp.RequestPresenter;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.basebusiness.repository.IBaseBusinessApiService;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.basebusiness.userlevel.UserLevelResponse;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.priletor.core.mvp.v.MvpView;
import com.priletor.core.network.retrofit.ErrorHandlingCallAdapter;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.network.retrofit.convert.StringJsonParseException;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.security.encryption.EncryptionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class NetworkLayerTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() throws IOException {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        server.shutdown();
    }

    @Test
    public void retrofitServiceSendsAppHeadersLogsAndParsesOrReportsBadJson() throws Exception {
        final List<String> logs = new ArrayList<>();
        final List<Throwable> reported = new ArrayList<>();
        RetrofitConfig config = new RetrofitConfig.RetrofitConfigBuilder()
                .setContext(RuntimeEnvironment.getApplication())
                .setErrorCallback(new ErrorHandlingCallAdapter.ErrorCallback() {
                    @Override
                    public void onError(Throwable error, Retrofit retrofit, Call call) {
                        reported.add(error);
                    }
                })
                .setUseDefaultClient(true)
                .setLogger(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        logs.add(message);
                    }
                })
                .setLogLevel(HttpLoggingInterceptor.Level.BASIC)
                .build();
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"bid\":3,\"message\":\"ok\"}"));
        server.enqueue(new MockResponse().setBody("<html>not json</html>"));
        IBaseBusinessApiService api = config.getFactory()
                .create(server.url("/").toString(), IBaseBusinessApiService.class);
        Map<String, String> query = Collections.singletonMap("q", "1");
        Map<String, String> fields = Collections.singletonMap("f", "2");

        UserLevelResponse response = api.requestUserLevel(query, fields).blockingFirst();

        assertTrue(response.isSuccess());
        assertEquals(3, response.getBid());
        RecordedRequest request = server.takeRequest();
        assertEquals("/user/type/get?q=1", request.getPath());
        assertEquals("f=2", request.getBody().readUtf8());
        assertTrue(request.getHeader("asi").matches("[0-9a-f]{32}"));
        assertTrue(request.getHeader("User-Agent").contains("okhttp/"));
        assertTrue(logs.get(0).startsWith("--> POST " + server.url("/user/type/get")));
        assertTrue(reported.isEmpty());

        try {
            api.requestUserLevel(query, fields).blockingFirst();
            throw new AssertionError("bad JSON must fail");
        } catch (StringJsonParseException e) {
            assertEquals("<html>not json</html>", e.responsebody);
        }
        assertEquals(1, reported.size());
        assertTrue(reported.get(0) instanceof StringJsonParseException);
    }

    @Test
    public void apiSignerSignsCommonParamsAndBuildsTheDataFormFromStoredValues() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceStore store = new SharedPreferenceStore(app);
        store.putString("token", "tok-1");
        store.putString("uid", "42");
        store.putString("push_token", "push-9");
        Map<String, String> request = new HashMap<>();
        request.put("page", "2");
        request.put("empty", null);

        Map<String, String> signed = ApiSigner.signCommonParams(request);

        assertEquals("tok-1", signed.get("tk"));
        assertEquals("42", signed.get("uid"));
        assertEquals("push-9", signed.get("pt"));
        assertEquals("26", signed.get("pid"));
        assertFalse(signed.containsKey("page"));
        TreeMap<String, String> signedInput = new TreeMap<>(signed);
        signedInput.remove("sg");
        signedInput.put("page", "2");
        signedInput.put("empty", "");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signedInput.entrySet()) {
            sb.append(e.getKey()).append(e.getValue());
        }
        assertEquals(EncryptionHelper.encrypt("APP_API_SIGN_SECRET", sb.toString()).toLowerCase(),
                signed.get("sg"));

        Map<String, Object> extras = new HashMap<>();
        extras.put("open_id", null);
        Map<String, String> form = ApiSigner.buildRequestParams("cct_goods_cart_tally", extras);

        assertEquals(Collections.singleton("data"), form.keySet());
        JSONObject data = JSONObject.parseObject(form.get("data"));
        assertEquals("cct_goods_cart_tally", data.getString("method"));
        assertEquals("tok-1", data.getString("token"));
        assertEquals("42", data.getString("userId"));
        assertEquals("push-9", data.getString("xingeToken"));
        assertEquals("", data.getString("open_id"));
        assertEquals(ApiSigner.sign(data.getString("client_version"), data.getString("deviceId"),
                data.getString("imei"), "cct_goods_cart_tally", data.getString("timeStamp")),
                data.getString("sign"));
    }

    @Test
    public void routeMapperMapsTemplatesAndFallsBackToTheDefault() {
        assertEquals("/user/login", RouteMapper.resolvePath("SHOPLOGIN"));
        assertEquals("/microshop/product_detail", RouteMapper.resolvePath("PRODUCT_MATERIAL"));
        assertEquals("/message_center/", RouteMapper.resolvePath("MESSAGE_CENTER"));
        assertEquals("/home/", RouteMapper.resolvePath("UNKNOWN"));
        assertEquals("/web/", RouteMapper.resolvePathOrDefault("UNKNOWN", "/web/"));
        assertEquals("/home/", RouteMapper.resolvePathOrDefault("UNKNOWN", "/not/mapped"));
    }

    @Test
    public void requestPresenterHandsEachOutcomeToItsCallbackAndLoginStatusOpensLogin() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        RecordingView view = new RecordingView(activity);
        RecordingPresenter page = new RecordingPresenter();
        MvpDelegateMembersInjector.injectView(page, () -> view);
        page.initDelegate();
        page.onViewCreated(null);
        FakeModel model = new FakeModel();
        model.setModelCallback(page);

        BaseResponse<Object> ok = new BaseResponse<>();
        ok.setStatus(0);
        model.next = Observable.just(ok);
        model.requestData();
        BaseResponse<Object> business = new BaseResponse<>();
        business.setStatus(140001);
        business.setBid(7);
        business.setMessage("no stock");
        model.next = Observable.just(business);
        model.requestData();
        model.next = Observable.error(new java.net.ConnectException("down"));
        model.requestData();

        assertEquals(Arrays.asList("success", "error 7 140001 no stock", "failure down"),
                page.events);
        assertEquals(3, view.shown);
        assertEquals(3, view.dismissed);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        SharedPreferences cache = activity.getSharedPreferences("SP_AROUTER_CACHE", 0);
        cache.edit().putString("LAST_VERSION_NAME", "1.0").putInt("LAST_VERSION_CODE", 1)
                .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$nettest"))).commit();
        ARouter.init(RuntimeEnvironment.getApplication());
        business.setStatus(150001);
        model.next = Observable.just(business);
        model.requestData();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    static class FakeModel extends RequestPresenter<RecordingPresenter, BaseResponse> {
        Observable next;

        @Override
        public String getRequestTag() {
            return "http://localhost/";
        }

        @Override
        public Observable createObservable() {
            return next;
        }
    }

    static class RecordingPresenter extends BaseResponsePresenter<RecordingView, FakeModel, BaseResponse> {
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess(BaseResponse response) {
            events.add("success");
        }

        @Override
        public void onFailure(Throwable throwable) {
            events.add("failure " + throwable.getMessage());
        }

        @Override
        public void onNoResponse() {
            events.add("none");
        }

        @Override
        public void onResponseError(int bid, int status, String message) {
            events.add("error " + bid + " " + status + " " + message);
            super.onResponseError(bid, status, message);
        }
    }

    static class RecordingView implements MvpView {
        final FragmentActivity activity;
        int shown;
        int dismissed;

        RecordingView(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public FragmentActivity getActivity() {
            return activity;
        }

        @Override
        public void showToast(String message) {
        }

        @Override
        public void showLoadingDialog() {
            shown++;
        }

        @Override
        public void dismissLoadingDialog() {
            dismissed++;
        }
    }
}
