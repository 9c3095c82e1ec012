package com.priletor.microshop.productdetail.activity.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.microshop.model.ProductDetailWrapBean;
import com.priletor.microshop.model.SalesDivisionBean;
import com.priletor.microshop.productdetail.activity.view.ProductDetailContract;
import com.priletor.net.NetTestApp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * Job: the product detail page loads detail, button style and status together from the backend
 * stand-in and hands them on as one, or shows why it could not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ProductDetailModelTest {

    private ProductDetailModel model;
    private ProductDetailWrapBean shown;
    private EmptyView.ViewStatus status;
    private int progress;

    @Before
    public void setUp() throws Exception {
        String base = "http://127.0.0.1:" + BackendServer.start(0);
        System.setProperty("app.backend.url", base + "/");
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceStore store = new SharedPreferenceStore(app);
        java.lang.reflect.Field storage = ApiSigner.class.getDeclaredField("storage");
        storage.setAccessible(true);
        storage.set(null, null);
        RetrofitFactory factory = new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build().getFactory();
        model = new ProductDetailModel();
        ProductDetailModelMembersInjector.create(() -> app, () -> factory, () -> store).injectMembers(model);
        model.setModelCallback(new Recorder());
    }

    @After
    public void tearDown() {
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 200 && shown == null && status == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsTheThreeAnswersAsOne() throws Exception {
        model.loadProductDetail("1001");
        await();
        assertNotNull(shown);
        assertEquals("1001", shown.getProductDetailBean().getData().getProduct().getProduct_id());
        assertNotNull(shown.getProductStatusResponse().getData());
        assertNotNull(model.getRequestData());
        assertEquals(0, progress);
    }

    @Test
    public void unknownProductShowsNoGoods() throws Exception {
        model.loadProductDetail("999");
        await();
        assertNull(shown);
        assertEquals(EmptyView.ViewStatus.NO_GOODS, status);
        assertNull(model.getRequestData());
    }

    private class Recorder implements ProductDetailContract.View2 {
        @Override public void showProductDetail(ProductDetailWrapBean data) { shown = data; }
        @Override public void showEmptyStatus(EmptyView.ViewStatus s) { status = s; }
        @Override public void showLoading() { progress++; }
        @Override public void dismissLoading() { progress--; }
        @Override public void showSalesDivision(SalesDivisionBean bean) { }
        @Override public void contactCustomerService() { }
        @Override public void onSuccess(BlankResponse response) { }
        @Override public void onFailure(Throwable throwable) { }
        @Override public void onNoResponse() { }
        @Override public void onResponseError(int bid, int status, String message) { }
        @Override public <T> LifecycleTransformer<T> bindToLifecycle() { return null; }
    }
}
