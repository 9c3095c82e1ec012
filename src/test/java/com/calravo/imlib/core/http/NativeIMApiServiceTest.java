package com.calravo.imlib.core.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calravo.imlib.ui.bean.OrderCanRefundResponse;
import com.calravo.imlib.ui.bean.OrderListBean;
import com.calravo.imlib.ui.bean.OrderListResponse;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.network.retrofit.RetrofitConfig;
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
import java.util.Map;

import backend.BackendServer;

/**
 * The chat library's order lists, sent as OrderListLoader sends them, through a client built as the
 * app builds it with app.backend.url pointing at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class NativeIMApiServiceTest {

    private NativeIMApiService api;

    @Before
    public void setUp() throws Exception {
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        Application app = RuntimeEnvironment.getApplication();
        new SharedPreferenceStore(app).putString("token", "tk_demo");
        // ApiSigner keeps the store of the first app it saw; each Robolectric test has a new app.
        java.lang.reflect.Field storage = ApiSigner.class.getDeclaredField("storage");
        storage.setAccessible(true);
        storage.set(null, null);
        RetrofitConfig config = new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build();
        api = config.getFactory().create("https://order.example/", NativeIMApiService.class);
    }

    @After
    public void tearDown() {
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }

    @Test
    public void orderListsArePagedAndFiltered() {
        Map<String, Object> params = new HashMap<>();
        params.put("api_version", "v2");
        params.put("order_status_type", "2");
        params.put("page", "1");
        params.put("num", "5");
        OrderListResponse orders = api.getOrderList(params, ApiSigner.buildRequestParams("view_order_all", params)).blockingFirst();
        assertEquals(0, orders.getStatus());
        assertEquals(2, orders.getData().getOrder_list().size());
        OrderListBean newest = orders.getData().getOrder_list().get(0);
        assertEquals("SN20240304001", newest.getOrder_sn());
        assertEquals("502", newest.getShop_info().getChat_native());
        assertEquals("陶瓷马克杯", newest.getProduct_list().get(0).getProduct_title());

        params = new HashMap<>();
        params.put("page", "2");
        params.put("page_size", "2");
        OrderCanRefundResponse refundable = api.getCanRefundOrderList(params, ApiSigner.buildRequestParams("refunding_list", params)).blockingFirst();
        assertEquals(2, refundable.getData().getPage());
        assertEquals(2, refundable.getData().getTotal_page());
        assertEquals("SN20240301001", refundable.getData().getList().get(0).getOrder_sn());
    }
}
