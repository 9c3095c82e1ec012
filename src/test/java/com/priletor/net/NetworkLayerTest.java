/*
 * Exercises three layers in a Robolectric run of the app: ApiSigner, RouteMapper and
 * CallbackDispatcher. ApiSigner signs common parameters and builds its JSON data form from the
 * saved session. RouteMapper maps templates to paths and falls back to a default.
 * CallbackDispatcher's POST and GET builders are checked against a MockWebServer. The signer test
 * saves a login through UserSession first, because the token and uid it expects come from there.
 * The dispatcher test queues a success body and then a 404, and reads callback events only after
 * idling the main looper, where the callbacks arrive.
 */
package com.priletor.net;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calravo.taodada.account.domain.LoginData;
import com.calravo.taodada.account.session.UserSession;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.priletor.core.network.okhttp.response.ResponseCallback;
import com.priletor.security.encryption.EncryptionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import start.StartLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules under the screens, in the app as AppApplication starts it: signing, route names, the callback dispatcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class NetworkLayerTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own server; tearDown shuts it
     * down afterwards.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void apiSignerSignsCommonParamsAndBuildsTheDataFormFromTheSession() throws Exception {
        LoginData login = new LoginData();
        login.setUid("42");
        login.setToken("tok-1");
        UserSession.saveLoginData(login);
        Map<String, String> request = new HashMap<>();
        request.put("page", "2");
        // The null value is deliberate: the signature input rebuilt below expects it as an empty
        // string.
        request.put("empty", null);

        Map<String, String> signed = ApiSigner.signCommonParams(request);

        assertEquals("tok-1", signed.get("tk"));
        assertEquals("42", signed.get("uid"));
        assertEquals("26", signed.get("pid"));
        // The signed map holds the common fields and sg, not the caller's own entries such as
        // page.
        assertFalse(signed.containsKey("page"));
        // The expected signature is rebuilt here. Take the common fields without sg, add the
        // request's entries with null turned into "", sort by key in a TreeMap, and concatenate
        // each key followed by its value. That text is encrypted with the key string and
        // lowercased. For example, empty="" and page=2 contribute "empty" and then "page2".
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
        // A null extra must come out as an empty string in the data JSON, as the open_id assertion
        // checks.
        extras.put("open_id", null);
        Map<String, String> form = ApiSigner.buildRequestParams("cct_goods_cart_tally", extras);

        // The whole payload is a single form field, data, whose value is the JSON text.
        assertEquals(Collections.singleton("data"), form.keySet());
        JSONObject data = JSONObject.parseObject(form.get("data"));
        assertEquals("cct_goods_cart_tally", data.getString("method"));
        assertEquals("tok-1", data.getString("token"));
        assertEquals("42", data.getString("userId"));
        assertEquals("", data.getString("open_id"));
        // sign is recomputed from the JSON's own fields, so the test does not depend on the client
        // version, device id or timestamp values.
        assertEquals(ApiSigner.sign(data.getString("client_version"), data.getString("deviceId"),
                data.getString("imei"), "cct_goods_cart_tally", data.getString("timeStamp")),
                data.getString("sign"));
    }

    @Test
    public void routeMapperMapsTemplatesAndFallsBackToTheDefault() {
        assertEquals("/user/login", RouteMapper.resolvePath("SHOPLOGIN"));
        assertEquals("/microshop/product_detail", RouteMapper.resolvePath("PRODUCT_MATERIAL"));
        assertEquals("/message_center/", RouteMapper.resolvePath("MESSAGE_CENTER"));
        // An unknown template gives /home/. A fallback is returned only when it is itself a known
        // path, like /web/; otherwise /home/ is used again.
        assertEquals("/home/", RouteMapper.resolvePath("UNKNOWN"));
        assertEquals("/web/", RouteMapper.resolvePathOrDefault("UNKNOWN", "/web/"));
        assertEquals("/home/", RouteMapper.resolvePathOrDefault("UNKNOWN", "/not/mapped"));
    }

    @Test
    public void dispatcherPostsAndGetsThroughBuildersAndReportsBadStatusAsError() throws Exception {
        // Responses are served in queue order: the POST receives the success body and the GET
        // receives the 404.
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

        // The content string is sent as the body unchanged, under the given media type, as the
        // body assertion checks.
        CallbackDispatcher.getPostBuilder()
                .mediaType(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"))
                .url(server.url("/im/api").toString()).content("{\"a\":1}").build().execute(callback);
        RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", post.getMethod());
        assertEquals("{\"a\":1}", post.getBody().readUtf8());
        // The dispatcher adds an asi header of 32 lowercase hex digits to the POST.
        assertTrue(post.getHeader("asi").matches("[0-9a-f]{32}"));
        // onResponse and then onAfter arrive on the main looper, so awaitMain idles it until two
        // events exist.
        awaitMain(events, 2);
        assertEquals("ok ok", events.get(0));
        assertEquals("after", events.get(1));

        CallbackDispatcher.getBuilder().url(server.url("/img/none.png").toString()).build().execute(callback);
        assertEquals("GET", server.takeRequest(5, TimeUnit.SECONDS).getMethod());
        awaitMain(events, 4);
        // A 404 reaches onError with a message containing the code, and onAfter still follows.
        assertTrue(events.get(2), events.get(2).startsWith("error") && events.get(2).contains("404"));
        assertEquals("after", events.get(3));
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time. It stops
     * once count events exist or time runs out, and a timeout then shows up as a failed assertion.
     */
    private static void awaitMain(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
