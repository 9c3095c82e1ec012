package com.calravo.taodada.business.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calravo.taodada.account.domain.LoginResponse;
import com.calravo.taodada.ad.domain.AdvertiseInfo;
import com.calravo.taodada.ad.domain.AdvertiseResponse;
import com.calravo.taodada.home.model.HomeResponse;
import com.calravo.taodada.main.domain.CartNumResponse;
import com.calravo.taodada.main.domain.SettingsData;
import com.calravo.taodada.main.domain.SettingsResponse;
import com.calravo.taodada.main.presenter.CartNumPresenter;
import com.calravo.taodada.main.presenter.CartNumPresenter_Factory;
import com.calravo.taodada.main.presenter.CartNumPresenter_MembersInjector;
import com.calravo.taodada.update.UpdateVersionResponse;
import com.calravo.taodada.wxapi.domain.AccessToken;
import com.calravo.taodada.wxapi.domain.WXUserInfo;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.net.NetTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The app's own IApiService requests, signed as its callers sign them, through a client built as
 * the app builds it with app.backend.url pointing at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class IApiServiceTest {

    private String base;
    private SharedPreferenceStore store;
    private RetrofitFactory factory;

    @Before
    public void setUp() throws Exception {
        base = "http://127.0.0.1:" + BackendServer.start(0);
        System.setProperty("app.backend.url", base + "/");
        Application app = RuntimeEnvironment.getApplication();
        store = new SharedPreferenceStore(app);
        store.putString("token", "tk_demo");
        // ApiSigner keeps the store of the first app it saw; each Robolectric test has a new app.
        java.lang.reflect.Field storage = ApiSigner.class.getDeclaredField("storage");
        storage.setAccessible(true);
        storage.set(null, null);
        factory = new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build().getFactory();
    }

    @After
    public void tearDown() {
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void settingsSplashAdAndHomeTabs() {
        Map<String, String> form = map("provider", "26", "access_token", "tk_demo");
        SettingsResponse settings = factory.create("https://ads-api.settings.example/", IApiService.class)
                .requestSettings(ApiSigner.signCommonParams(form), form).blockingFirst();
        SettingsData data = settings.getData();
        List<SettingsData.TabInfo.TabItem> tabs = data.getTab_info().getBottom_tab();
        assertEquals(4, tabs.size());
        assertEquals("CHUCHUTUI_HOME", tabs.get(0).getModule());
        assertEquals("tab_home_checked.png", tabs.get(0).getChecked_icon_name());
        assertEquals("WEB", data.getSearch().getTemplate());
        assertEquals(base + "//", JSON.parseObject(data.getMonitor_settings()).getString("uploadHost"));

        Map<String, String> query = map("module", "downloads", "function", "animation", "pid", "26");
        Map<String, String> adForm = new HashMap<>(query);
        adForm.put("client", JSON.toJSONString(ApiSigner.signCommonParams(new HashMap<String, String>())));
        AdvertiseResponse ads = factory.create("https://service.example/", IApiService.class)
                .getAdDataInfo(query, adForm).blockingFirst();
        assertEquals(0, ads.getCode());
        // only the ad still within its start and end time is served; SplashAdManager shows the last
        List<AdvertiseInfo> live = ads.getData().getAnimation_list();
        assertEquals(1, live.size());
        AdvertiseInfo ad = live.get(live.size() - 1);
        assertEquals(12, ad.getId());
        assertEquals(3, ad.getKeep_time());
        assertTrue(ad.getStart_time() * 1000 < System.currentTimeMillis() && System.currentTimeMillis() < ad.getEnd_time() * 1000);
        assertTrue(ad.getImg_url().startsWith(base + "/img/"));

        HomeResponse home = factory.create("https://home.service.example/", IApiService.class)
                .requestHomeTabData(ApiSigner.signCommonParams(new HashMap<String, String>()), map("tk", "tk_demo", "is_mandatory", "1"))
                .blockingFirst();
        assertTrue(home.hasData());
        assertEquals(3, home.getData().getData_list().size());
        assertEquals("推荐", home.getData().getData_list().get(0).getTitle());
        assertTrue(home.getData().getData_list().get(0).getStat_url().startsWith(base + "/stat_guwen.php"));
    }

    @Test
    public void domainConfigUpgradeH5VersionAndPhoneUpload() {
        IApiService api = factory.create("https://public.storefront.example/", IApiService.class);
        JSONObject domains = JSON.parseObject(api.getMsDomainConfig("domainconfig_https.json", "1.0").blockingFirst());
        assertEquals(base + "/api.php", domains.getString("cct_goods_cart_tally"));

        // the app sends its own version (1.0) as cv; the data file holds 2.1.0
        Map<String, String> form = new HashMap<>();
        UpdateVersionResponse update = api.updateApp(ApiSigner.signCommonParams(form), form).blockingFirst();
        assertTrue(update.isSuccess());
        assertTrue(update.getData().getBooleanValue("has_update"));
        assertEquals("2.1.0", update.getData().getString("version"));

        assertEquals("20240101", api.getH5Version().blockingFirst().getVersion());

        Map<String, String> phone = map("phone", "13800000000");
        JSONObject uploaded = (JSONObject) api.uploadPhoneNum(ApiSigner.signCommonParams(new HashMap<String, String>()), phone).blockingFirst();
        assertEquals(0, uploaded.getIntValue("status"));
        assertEquals(1, uploaded.getJSONObject("data").getIntValue("count"));
    }

    @Test
    public void cartTallyOfTheStoredWeChatUserAndMessageCentre() throws InterruptedException {
        WXUserInfo wx = new WXUserInfo();
        wx.setOpenid("o_demo");
        wx.setUnionid("u_demo");
        store.putString("WX_USER_INFO_KEY", JSON.toJSONString(wx));
        CartNumPresenter presenter = CartNumPresenter_Factory.create(
                CartNumPresenter_MembersInjector.create(() -> factory, () -> store)).get();
        final CartNumResponse[] got = new CartNumResponse[1];
        presenter.loadCartNum(new CartNumPresenter.CartNumCallback() {
            @Override
            public void onSuccess(CartNumResponse response) {
                got[0] = response;
            }

            @Override
            public void onError() {
            }
        });
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(got[0]);
        assertTrue(got[0].isSuccess() && got[0].hasData());
        assertEquals(0, got[0].getData().getGoodscart_num());

        JSONObject centre = factory.create("https://api.shop.example/", IApiService.class)
                .getMessageCenterConfig(ApiSigner.buildRequestParams("message_center_config", new HashMap<String, Object>()))
                .blockingFirst().getData();
        assertEquals("NATIVE_CONVERSATION", centre.getJSONArray("list").getJSONObject(0).getString("type"));
    }

    @Test
    public void weChatSignInThenPassportRegistration() {
        IApiService weChat = factory.create("https://api.weixin.qq.com/", IApiService.class);
        AccessToken token = weChat.getAccessToken(map("appid", "", "secret", "", "code", "demo", "grant_type", "authorization_code")).blockingFirst();
        assertEquals("o_demo", token.getOpenid());
        WXUserInfo info = weChat.getWxUserInfo(map("access_token", token.getAccess_token(), "openid", token.getOpenid())).blockingFirst();
        assertEquals("u_demo", info.getUnionid());
        assertEquals("wx_demo", info.getNickname());
        // a token that WeChat never gave names nobody
        assertEquals(null, weChat.getWxUserInfo(map("access_token", "bad", "openid", "o_demo")).blockingFirst().getOpenid());

        Map<String, Object> upload = new HashMap<>();
        upload.put("open_id", info.getOpenid());
        upload.put("union_id", info.getUnionid());
        upload.put("original_user_info", JSON.toJSONString(info));
        upload.put("user_info", JSON.toJSONString(new com.calravo.taodada.wxapi.domain.UserInfo(info)));
        upload.put("3rd_type", "tdd");
        LoginResponse login = factory.create("https://api-passport.example/", IApiService.class)
                .uploadWxUserInfo(ApiSigner.buildRequestParams("reg_user_by_3rd", upload)).blockingFirst();
        assertTrue(login.isSuccess() && login.hasData());
        assertEquals("2001", login.getData().getUid());
        assertEquals("tk_demo", login.getData().getToken());

        upload.put("open_id", "o_new");
        LoginResponse fresh = factory.create("https://api-passport.example/", IApiService.class)
                .uploadWxUserInfo(ApiSigner.buildRequestParams("reg_user_by_3rd", upload)).blockingFirst();
        assertFalse("2001".equals(fresh.getData().getUid()));
    }
}
