package com.calravo.imlib.core.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calravo.core.exception.NetWorkError;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.imlib.IReceiveMessageCallBack;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.bean.AppSPKeyInfo;
import com.calravo.imlib.core.bean.BaseResponse;
import com.calravo.imlib.core.bean.ConnectorInfoResponse;
import com.calravo.imlib.core.bean.ConversationListResponse;
import com.calravo.imlib.core.bean.FileUploadParamResponse;
import com.calravo.imlib.core.bean.FileUploadResponse;
import com.calravo.imlib.core.bean.QuestionListBean;
import com.calravo.imlib.core.bean.TransferInfoResponse;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.net.NetTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.BackendServer;

/**
 * The chat library's HTTP requests, built by ImApiParams as ImChatService builds them and sent by
 * its ApiClientImpl, against the backend stand-in (app.backend.url). The IM service's part is done
 * here: the key info, the app's preference reader and the HTTP client handed to ImManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ImChatHttpTest {

    private ImManager im;
    private String uid;

    @Before
    public void setUp() throws Exception {
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        final Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "uid", "2001");
        PreferenceUtils.putString(app, "token", "tk_demo");
        im = ImManager.getInstance();
        im.init(app);
        im.setAppKeyInfo(new AppSPKeyInfo());
        im.setReceiver(new IReceiveMessageCallBack.Stub() {
            @Override
            public String getPreference(String key, String defValue) {
                return PreferenceUtils.getString(app, key, defValue);
            }

            @Override public void onReceiveMessage(com.calravo.imlib.core.db.autogen.Message m, com.calravo.imlib.core.db.autogen.User u) { }
            @Override public void onReceiveSysCommand(com.calravo.imlib.core.db.autogen.Message m, com.calravo.imlib.core.db.autogen.User u) { }
            @Override public void onPresenceChanged(int status) { }
            @Override public void onTypingChanged(int status) { }
            @Override public void onLoginStatusChanged(boolean isLogin) { }
            @Override public void onConnectionChanged(boolean isConnected) { }
            @Override public void onError(int errorCode, String errorMessage) { }
            @Override public void putPreference(String key, String value) { }
            @Override public void putPreference(String key, long value) { }
        });
        im.setUid("");
        im.initHttpClient("tk_demo");
        // OkHttp refuses AuthHeaderInterceptor's blank header name ("name is empty"), which stops
        // every chat request (README); the dispatcher gets the client ApiClientImpl builds on.
        CallbackDispatcher.getInstance().setClient(new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build().getClient());
        uid = im.callReceiver(im.getAppKeyInfo().getUserIdKey(), "0");
    }

    @After
    public void tearDown() {
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }

    @Test
    public void connectorQuestionsRoutingAndScore() throws Exception {
        BackendServer.get().chat().setAddress("127.0.0.1", 4567);
        ConnectorInfoResponse.ConnectorInfoData.Connector connector = send("connector/get", ImApiParams.buildUidQuery(), ConnectorInfoResponse.class).getData().getConnector();
        assertEquals("127.0.0.1", connector.getHost());
        assertEquals(4567, connector.getPort());

        QuestionListBean.DataBean questions = send("question/list", ImApiParams.buildShopParams("501", uid, null, null), QuestionListBean.class).getData();
        assertFalse(questions.isIsExistSession());
        assertEquals("如何退换货？", questions.getQuestionList().get(1).getQuestion());

        // A manual transfer routes without a session; the session it gets makes the next one a manRoute.
        TransferInfoResponse.TransferInfoData routed = send("user/route", ImApiParams.buildConsultParams("501", uid, "", null, null, null), TransferInfoResponse.class).getData();
        assertEquals("优选服饰店", routed.getShopModel().getCnName());
        assertEquals("501#5011", routed.getWaiter().getSessionRecent().getUid());
        im.setUid(routed.getWaiter().getSessionId());
        TransferInfoResponse.TransferInfoData again = send("user/manRoute", ImApiParams.buildConsultParams("501", uid, im.getUid(), null, null, "q1"), TransferInfoResponse.class).getData();
        assertEquals(routed.getWaiter().getSessionId(), again.getWaiter().getSessionId());
        assertTrue(send("question/list", ImApiParams.buildShopParams("501", uid, null, null), QuestionListBean.class).getData().isIsExistSession());

        assertTrue(send("user/setScore", ImApiParams.buildScoreParams(im.getUid(), 5), BaseResponse.class).isSuccess());
        assertFalse(send("user/setScore", ImApiParams.buildScoreParams("nope", 5), BaseResponse.class).isSuccess());
    }

    @Test
    public void uploadAndRecentConversations() throws Exception {
        Map<String, String> model = send("file/getToken", ImApiParams.buildEmptyParams(), FileUploadParamResponse.class).getData().getUploadModel();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        ImageIO.write(new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        String params = ImApiParams.buildUploadParams(model, picture);
        FileUploadResponse.Info stored = send(model.get("imgUploadUrl"), params, FileUploadResponse.class).getInfo();
        assertEquals(30, stored.getWidth());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), read(stored.getUrl()));
        FileUploadResponse reused = send(model.get("imgUploadUrl"), params, FileUploadResponse.class);
        assertFalse(reused.isDataLegal());
        assertNotEquals(0, reused.getStatus());

        List<ConversationListResponse.ConversationListData.ConversationList> recents = send("recent/list", ImApiParams.buildUidParams(), ConversationListResponse.class).getData().getList();
        assertEquals(2, recents.size());
        assertEquals("502", recents.get(1).getShopId());
        assertEquals(2, recents.get(0).getCount());
        assertTrue(recents.get(0).getMsg().contains("您好，已为您发货"));
        assertTrue(send("recent/delete", ImApiParams.buildShopUidParams("502"), BaseResponse.class).isSuccess());
        recents = send("recent/list", ImApiParams.buildUidParams(), ConversationListResponse.class).getData().getList();
        assertEquals(1, recents.size());
        assertEquals("501", recents.get(0).getShopId());
    }

    /** One request through the chat library's client; the answer comes on the main looper. */
    private <T> T send(String url, String params, Class<T> cls) throws Exception {
        final Object[] result = new Object[1];
        im.getHttpClient().request(url.startsWith("http") ? url : ImApiParams.buildUrl(url), params, cls, new HttpCallback<T>() {
            @Override
            public void onSuccess(T response) {
                result[0] = response;
            }

            @Override
            public void onFailure(NetWorkError error) {
                result[0] = error;
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!cls.isInstance(result[0])) {
            throw new AssertionError(url + ": " + (result[0] instanceof NetWorkError ? ((NetWorkError) result[0]).getMessage() : "no answer"));
        }
        return cls.cast(result[0]);
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
