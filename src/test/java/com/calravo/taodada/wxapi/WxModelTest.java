package com.calravo.taodada.wxapi;

import android.os.Looper;

import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.account.domain.LoginResponse;
import com.calravo.taodada.wxapi.domain.AccessToken;
import com.calravo.taodada.wxapi.domain.WXUserInfo;
import com.calravo.taodada.wxapi.model.WxModel;
import com.calravo.taodada.wxapi.model.WxModel_Factory;
import com.calravo.taodada.wxapi.model.WxModel_MembersInjector;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.net.NetTestApp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat sign-in as WXEntryActivity chains it: the code for an access token, the token for the
 * user's info, the info uploaded to the passport host, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class WxModelTest {

    private final List<Object> results = new ArrayList<>();
    private WxModel model;

    @Before
    public void setUp() throws Exception {
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        java.lang.reflect.Field storage = ApiSigner.class.getDeclaredField("storage");
        storage.setAccessible(true);
        storage.set(null, null);
        // NetworkManager keeps the factory of its first init; this test's client must be asked.
        java.lang.reflect.Field api = NetworkManager.class.getDeclaredField("apiService");
        api.setAccessible(true);
        api.set(NetworkManager.getInstance(), null);
        NetworkManager.getInstance().init(RuntimeEnvironment.getApplication());
        model = WxModel_Factory.create(WxModel_MembersInjector.create(RuntimeEnvironment::getApplication)).get();
        model.setCallBackListener(new WxModel.ResponseCallBack() {
            @Override public void onAccessSuccess(AccessToken token) { model.getWxUserInfo(token); }
            @Override public void onAccessFailed() { results.add("access failed"); }
            @Override public void onUserInfoSuccess(WXUserInfo userInfo) { model.uploadWxInfo(userInfo, ""); }
            @Override public void onUserInfoFailed() { results.add("info failed"); }
            @Override public void onUploadUserInfoSuccess(LoginResponse response, String inviteType) { results.add(response); }
            @Override public void onUploadUserInfoFailed(String inviteType) { results.add("upload failed"); }
            @Override public <T> LifecycleTransformer<T> bindToLifecycle() { return null; }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }

    private Object await() throws InterruptedException {
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void codeSignsTheWeChatUserIn() throws Exception {
        model.getAccessToken("abc");
        Object result = await();
        assertTrue(String.valueOf(result), result instanceof LoginResponse);
        LoginResponse response = (LoginResponse) result;
        assertTrue(response.hasData());
        assertTrue(response.getData().getUid().length() > 0);
        assertTrue(response.getData().getToken().startsWith("tk_"));
    }

    @Test
    public void refusedUploadIsReportedAsFailed() throws Exception {
        model.uploadWxInfo(new WXUserInfo(), "");
        assertEquals("upload failed", await());
    }
}
