package com.calravo.taodada.business.async;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.calravo.taodada.NetworkManager;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.net.NetTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * The splash's domain-config fetch: the service stores the product domains, which become the
 * method URL map of the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class AsyncServerInfoServiceTest {

    @After
    public void tearDown() {
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }

    @Test
    public void domainConfigFetchFillsTheMethodUrls() throws Exception {
        String base = "http://127.0.0.1:" + BackendServer.start(0);
        System.setProperty("app.backend.url", base + "/");
        Application app = RuntimeEnvironment.getApplication();
        NetworkManager.getInstance().getDataCache().setDomainConfig("{}");
        AsyncServerInfoService service = Robolectric.buildService(AsyncServerInfoService.class).get();
        service.retrofit = new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build().getFactory();

        service.onHandleIntent(new Intent(app, AsyncServerInfoService.class).putExtra("action_type", 1));

        String url = NetworkManager.getInstance().getDataCache().getMethodUrls().get("cct_add_goods_cart");
        assertTrue(url, url.startsWith(base) && url.endsWith("/api/cart/cctadd"));
    }
}
