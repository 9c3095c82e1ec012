package com.priletor.microshop.business.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.calravo.taodada.main.domain.CartNumResponse;
import com.calravo.taodada.main.presenter.CartNumPresenter;
import com.calravo.taodada.main.presenter.CartNumPresenter_Factory;
import com.calravo.taodada.main.presenter.CartNumPresenter_MembersInjector;
import com.calravo.taodada.wxapi.domain.WXUserInfo;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.productdetail.activity.domain.QrResponse;
import com.priletor.microshop.productdetail.activity.model.QrDataModel;
import com.priletor.microshop.productdetail.fragment.domain.CouponResponse;
import com.priletor.microshop.productdetail.fragment.domain.ShareCommandResponse;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentBean;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentModel;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentModelMembersInjector;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentResponse;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialModel;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialModelMembersInjector;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialResponse;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ReqCartParam;
import com.priletor.microshop.sku.injection2.SkuPresenter;
import com.priletor.microshop.sku.injection2.SkuPresenterFactory;
import com.priletor.microshop.sku.injection2.SkuPresenterMembersInjector;
import com.priletor.microshop.sku.mvp.SkuCartPresenter_Factory;
import com.priletor.microshop.sku.mvp.SkuCartPresenter_MembersInjector;
import com.priletor.microshop.sku.view.SkuContract;
import com.priletor.net.NetTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The product pages' IMSApiService requests, built by the app's own models where they are in the
 * build and else as those models build them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class IMSApiServiceTest {

    private SharedPreferenceStore store;
    private RetrofitFactory factory;

    @Before
    public void setUp() throws Exception {
        String base = "http://127.0.0.1:" + BackendServer.start(0);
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

    private IMSApiService service(String host) {
        return factory.create(host, IMSApiService.class);
    }

    @Test
    public void productDetailStatusButtonStyleAndSalesDivision() {
        Map<String, Object> arg = new HashMap<>();
        arg.put("product_id", "1001");
        ProductDetailBean detail = service(ApiHosts.productApiUrl)
                .getProductDetail(arg, ApiSigner.buildRequestParams("product_detail", arg)).blockingFirst();
        assertTrue(detail.isSuccess());
        assertEquals("1001", detail.getData().getProduct().getProduct_id());
        arg.put("product_id", "999");
        assertEquals(10, service(ApiHosts.productApiUrl)
                .getProductDetail(arg, ApiSigner.buildRequestParams("product_detail", arg)).blockingFirst().getStatus());

        assertTrue(service(ApiHosts.productApiUrl)
                .getProductDetailButtonStyle(ApiSigner.buildRequestParams("businessShow", null)).blockingFirst().hasData());
        ProductStatusResponse status = service(ApiHosts.adsApiUrl)
                .getProductStatus(ApiSigner.signCommonParams(null), "1002").blockingFirst();
        assertTrue(status.getData().getEnd_time() > status.getData().getSys_time());

        Map<String, Object> order = new HashMap<>();
        order.put("product_id", "1001");
        order.put("shop", "");
        assertEquals("SN20240303001", service(ApiHosts.orderApiUrl)
                .getOrderSalesDivision(ApiSigner.buildRequestParams("userOrder", order)).blockingFirst()
                .getData().getOrder().getOrderSn());
    }

    @Test
    public void couponListedThenClaimedStaysClaimed() {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "dwxk_coupon_product");
        params.put("couponId", "301");
        params.put("productId", "1001");
        CouponResponse coupon = service(ApiHosts.productApiUrl)
                .getCouponData(params, ApiSigner.buildRequestParams("dwxk_coupon_product", params)).blockingFirst();
        assertEquals("301", coupon.getData().getCoupon().getId());
        assertNotNull(coupon.getData().getCoupon().getFacevalue());

        Map<String, Object> claim = new HashMap<>();
        claim.put("id", "301");
        CouponResponse first = service(ApiHosts.couponApiUrl)
                .obtainCoupon(ApiSigner.buildRequestParams("accpt_coupon", claim)).blockingFirst();
        assertTrue(first.isSuccess());
        CouponResponse again = service(ApiHosts.couponApiUrl)
                .obtainCoupon(ApiSigner.buildRequestParams("accpt_coupon", claim)).blockingFirst();
        assertFalse(again.isSuccess());
        assertNotNull(again.getInfo());
    }

    @Test
    public void shareLinksByProductAndAdAndShareCommand() {
        QrDataModel qr = new QrDataModel();
        qr.setRetrofit(factory);
        QrResponse byPid = qr.requestQrData("1001", null, null).blockingFirst();
        assertTrue(byPid.getData().getShareImg().contains("share_1001"));
        // the ad id wins over the product id
        QrResponse byAd = qr.requestQrData("1001", "9002", "t1").blockingFirst();
        assertTrue(byAd.getData().getShareImg().contains("share_1002"));

        Map<String, String> params = new HashMap<>();
        params.put("position", "PRODUCT_MATERIAL");
        params.put("product_id", "1001");
        params.put("cck_uid", "7");
        ShareCommandResponse command = service(ApiHosts.adsApiUrl)
                .getShareCommand(ApiSigner.signCommonParams(params), params).blockingFirst();
        assertTrue(command.isSuccess());
        String hash = command.getData().getJump_hash();
        assertEquals(hash, service(ApiHosts.adsApiUrl)
                .getShareCommand(ApiSigner.signCommonParams(params), params).blockingFirst().getData().getJump_hash());
        params.put("product_id", "1002");
        assertNotEquals(hash, service(ApiHosts.adsApiUrl)
                .getShareCommand(ApiSigner.signCommonParams(params), params).blockingFirst().getData().getJump_hash());
    }

    @Test
    public void commentsArePagedAndFilteredByImage() {
        ProductCommentModel model = new ProductCommentModel();
        ProductCommentModelMembersInjector.create(RuntimeEnvironment::getApplication, () -> factory, () -> store).injectMembers(model);
        Bundle args = new Bundle();
        args.putString("product_id", "1001");
        assertFalse(model.parseArguments(args));
        model.setRateType("0");
        ProductCommentResponse all = (ProductCommentResponse) model.createObservable().blockingFirst();
        assertTrue(all.isSuccess());
        List<ProductCommentBean> first = all.getData().getList();
        assertFalse(first.isEmpty());
        assertEquals(1001L, first.get(0).getProduct_id());

        model.setRateType("1");
        ProductCommentResponse withImg = (ProductCommentResponse) model.createObservable().blockingFirst();
        assertFalse(withImg.getData().getList().isEmpty());
        for (ProductCommentBean bean : withImg.getData().getList()) {
            assertFalse(bean.getRate_imgs().isEmpty());
            assertEquals(bean.getRate_imgs().size(), bean.getGridImgs().size());
        }
        assertTrue(withImg.getData().getList().size() < first.size() || !all.hasNextPage());
    }

    @Test
    public void materialsArePagedAndADeletedOneIsGone() {
        MaterialModel model = new MaterialModel();
        MaterialModelMembersInjector.create(RuntimeEnvironment::getApplication, () -> factory, () -> store).injectMembers(model);
        model.setProductId("1001");
        model.setType("1");
        model.setUserId("2001");
        MaterialResponse page1 = model.fetchMaterials(factory).blockingFirst();
        assertTrue(page1.isSuccess());
        List<MaterialItemBean> rows = page1.getData().getData_list();
        assertFalse(rows.isEmpty());
        assertEquals("1", page1.getData().getPage().getPage_index());
        assertEquals(4, rows.size());
        int gone = 0;
        for (MaterialItemBean row : rows) {
            if (row.getUser_id() == 2001) {
                gone = row.getId();
            }
        }
        assertNotEquals(0, gone);

        Map<String, String> del = new HashMap<>();
        del.put("", "" + gone);
        del.put("token", "tk_demo");
        BlankResponse deleted = factory.create(ApiHosts.arkApiUrl, IMSApiService.class)
                .deleteMaterial(ApiSigner.signCommonParams(del), del).blockingFirst();
        assertTrue(deleted.isSuccess());
        for (MaterialItemBean row : model.fetchMaterials(factory).blockingFirst().getData().getData_list()) {
            assertNotEquals(gone, row.getId());
        }
    }

    @Test
    public void cartAddRaisesTheTally() throws InterruptedException {
        WXUserInfo wx = new WXUserInfo();
        wx.setOpenid("o_demo");
        store.putString("WX_USER_INFO_KEY", JSON.toJSONString(wx));
        assertEquals(0, cartTally());

        // Added as the SKU sheet adds: its SkuPresenter over the app's SkuCartPresenter.
        final List<String> toasts = new java.util.ArrayList<>();
        final FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        SkuContract.SkuPresenterView view = new SkuContract.SkuPresenterView() {
            public void finishWithResult() { }
            public FragmentActivity getActivity() { return host; }
            public void showToast(String message) { toasts.add(message); }
            public void showLoadingDialog() { }
            public void dismissLoadingDialog() { }
        };
        Application app = RuntimeEnvironment.getApplication();
        SkuPresenter sku = SkuPresenterFactory.create(SkuPresenterMembersInjector.create(() -> view,
                SkuCartPresenter_Factory.create(SkuCartPresenter_MembersInjector.create(() -> app, () -> factory, () -> store)),
                () -> app, () -> store)).get();
        sku.initDelegate();
        sku.onViewCreated(null);
        ReqCartParam line = new ReqCartParam();
        line.setBuy_num("2");
        line.setProduct_id("1001");
        line.setProduct_sku_id("100101");
        sku.addToCart(new ProductBean(), java.util.Collections.singletonList(line));
        for (int i = 0; i < 100 && toasts.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(java.util.Collections.singletonList("加入购物车成功"), toasts);
        assertEquals(1L, store.getLong("goodscartNum", 0L));
        assertEquals(2, cartTally());
    }

    private int cartTally() throws InterruptedException {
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
        return got[0].getData().getGoodscart_num();
    }
}
