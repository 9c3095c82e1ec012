package com.priletor.microshop.productdetail.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.di.module.ProductDetailModule;
import com.priletor.microshop.productdetail.activity.di.module.ProvideProductDetailViewFactory;
import com.priletor.microshop.productdetail.activity.model.ProductDetailModelFactory;
import com.priletor.microshop.productdetail.activity.model.ProductDetailModelMembersInjector;
import com.priletor.microshop.productdetail.fragment.di.module.GoodsDetailModule;
import com.priletor.microshop.productdetail.fragment.di.module.ProductCommentModule;
import com.priletor.microshop.productdetail.fragment.model.CouponModelFactory;
import com.priletor.microshop.productdetail.fragment.model.CouponModelMembersInjector;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentModelFactory;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentModelMembersInjector;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentPresenterFactory;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentPresenterMembersInjector;
import com.priletor.microshop.productdetail.fragment.provider.GoodsDetailPresenterFactory;
import com.priletor.microshop.productdetail.fragment.provider.ProductCommentPresenterFactory;
import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;
import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragmentMembersInjector;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragmentMembersInjector;
import com.priletor.microshop.sku.di.module.SkuContainerViewModule;
import com.priletor.microshop.sku.di.module.SkuFragmentModule;
import com.priletor.microshop.sku.injection.SkuContainerViewModule_ProvideViewFactory;
import com.priletor.microshop.sku.injection.SkuFragmentModule_ProvideViewFactory;
import com.priletor.microshop.sku.injection2.SkuActivityFactory;
import com.priletor.microshop.sku.injection2.SkuActivityMembersInjector;
import com.priletor.microshop.sku.injection2.SkuPresenterFactory;
import com.priletor.microshop.sku.injection2.SkuPresenterMembersInjector;
import com.priletor.microshop.sku.mvp.SkuCartPresenter_Factory;
import com.priletor.microshop.sku.mvp.SkuCartPresenter_MembersInjector;
import com.priletor.microshop.sku.mvp.SkuModel_Factory;
import com.priletor.microshop.sku.mvp.SkuModel_MembersInjector;
import com.priletor.microshop.sku.view.SkuContainerActivity;
import com.priletor.microshop.sku.view.SkuContainerActivity_MembersInjector;
import com.priletor.microshop.sku.view.SkuFragment;
import com.priletor.microshop.sku.view.SkuFragment_MembersInjector;
import com.priletor.net.NetTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import backend.BackendServer;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.InstanceFactory;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Jobs: the product detail page opens on a product id with its goods and comment tabs; its
 * add-to-cart opens the SKU sheet, where a chosen SKU goes into the cart and the tally goes up.
 * The graphs are built from the generated factories and injectors in AppComponent's order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ProductDetailActivityTest {

    private Application app;
    private RetrofitFactory factory;
    private SharedPreferenceStore store;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(sc -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(sc -> Schedulers.trampoline());
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        com.calravo.core.imageloader.ImageLoader.getInstance().init(app, false, new okhttp3.OkHttpClient());
        store = new SharedPreferenceStore(app);
        store.putString("token", "tk_demo");
        java.lang.reflect.Field storage = ApiSigner.class.getDeclaredField("storage");
        storage.setAccessible(true);
        storage.set(null, null);
        factory = new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build().getFactory();
        app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit()
                .putString("LAST_VERSION_NAME", "1.0").putInt("LAST_VERSION_CODE", 1)
                .putStringSet("ROUTER_MAP", new java.util.HashSet<>(java.util.Arrays.asList(
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"))).commit();
        com.alibaba.android.arouter.launcher.ARouter.init(app);
        wire();
    }

    @After
    public void tearDown() {
        System.clearProperty("app.backend.url");
        BackendServer.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void opensOnAProductIdWithItsTabs() {
        ProductDetailActivity page = open();
        ViewPager pager = page.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        List<String> texts = texts(page.findViewById(R.id.magic_indicator), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("商品") && texts.contains("评价"));
        GoodsDetailFragment goods = (GoodsDetailFragment) page.getSupportFragmentManager().getFragments().get(0);
        List<String> goodsTexts = texts(goods.getView(), new ArrayList<>());
        assertTrue(goodsTexts.toString(), goodsTexts.contains("纯棉短袖T恤 男女同款"));
    }

    @Test
    public void addToCartThroughTheSkuSheetRaisesTheTally() {
        ProductDetailActivity page = open();
        page.findViewById(R.id.add_to_cart_layout).performClick();
        Intent sheetIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        SkuContainerActivity sheet = Robolectric.buildActivity(SkuContainerActivity.class, sheetIntent).setup().get();
        ShadowLooper.idleMainLooper();
        click(sheet.findViewById(R.id.sku_attr_view), "白色");
        click(sheet.findViewById(R.id.sku_attr_view), "M");
        sheet.findViewById(R.id.sku_add_cart).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1L, store.getLong("goodscartNum", 0L));
    }

    private ProductDetailActivity open() {
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("product_id", "1001");
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private void wire() {
        Provider<Context> context = () -> app;
        Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragments = new HashMap<>();
        Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector =
                () -> DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragments);
        fragments.put(GoodsDetailFragment.class, () -> f -> instance -> {
            Provider<com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenter> presenter =
                    com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenterFactory.create(
                            com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenterMembersInjector.create(
                                    GoodsDetailPresenterFactory.create(new GoodsDetailModule(), InstanceFactory.create((GoodsDetailFragment) instance)),
                                    CouponModelFactory.create(CouponModelMembersInjector.create(context, () -> factory, () -> store)),
                                    context, () -> store, () -> factory));
            GoodsDetailFragmentMembersInjector.create(fragmentInjector, presenter, () -> store).injectMembers((GoodsDetailFragment) instance);
        });
        fragments.put(ProductCommentFragment.class, () -> f -> instance -> {
            CommentPresenterFactory presenter = new CommentPresenterFactory(CommentPresenterMembersInjector.create(
                    ProductCommentPresenterFactory.create(new ProductCommentModule(), InstanceFactory.create((ProductCommentFragment) instance)),
                    new ProductCommentModelFactory(ProductCommentModelMembersInjector.create(context, () -> factory, () -> store)),
                    context, () -> store));
            ProductCommentFragmentMembersInjector.create(fragmentInjector, presenter, () -> store).injectMembers((ProductCommentFragment) instance);
        });
        fragments.put(SkuFragment.class, () -> f -> instance -> SkuFragment_MembersInjector.create(fragmentInjector,
                SkuPresenterFactory.create(SkuPresenterMembersInjector.create(
                        SkuFragmentModule_ProvideViewFactory.create(new SkuFragmentModule(), InstanceFactory.create((SkuFragment) instance)),
                        SkuCartPresenter_Factory.create(SkuCartPresenter_MembersInjector.create(context, () -> factory, () -> store)),
                        context, () -> store)),
                () -> store).injectMembers((SkuFragment) instance));

        Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activities = new HashMap<>();
        Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkInjector =
                () -> DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(new HashMap<>());
        activities.put(ProductDetailActivity.class, () -> f -> instance -> ProductDetailActivity_MembersInjector.create(
                fragmentInjector, frameworkInjector,
                com.priletor.microshop.productdetail.activity.presenter.ProductDetailPresenterFactory.create(
                        com.priletor.microshop.productdetail.activity.presenter.ProductDetailPresenterMembersInjector.create(
                                ProvideProductDetailViewFactory.create(new ProductDetailModule(), InstanceFactory.create((ProductDetailActivity) instance)),
                                ProductDetailModelFactory.create(ProductDetailModelMembersInjector.create(context, () -> factory, () -> store)),
                                context, () -> store)),
                () -> store).injectMembers((ProductDetailActivity) instance));
        activities.put(SkuContainerActivity.class, () -> f -> instance -> SkuContainerActivity_MembersInjector.create(
                fragmentInjector, frameworkInjector,
                SkuActivityFactory.create(SkuActivityMembersInjector.create(
                        SkuContainerViewModule_ProvideViewFactory.create(new SkuContainerViewModule(), InstanceFactory.create((SkuContainerActivity) instance)),
                        SkuModel_Factory.create(SkuModel_MembersInjector.create(context, () -> factory, () -> store)),
                        context, () -> store)),
                () -> store).injectMembers((SkuContainerActivity) instance));
        DaggerApplication_MembersInjector.injectActivityInjector((NetTestApp) app,
                () -> DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activities));
    }
}
