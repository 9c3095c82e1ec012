package com.priletor.microshop.productdetail.fragment.view;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.microshop.R;
import com.priletor.microshop.model.FaillistBean;
import com.priletor.microshop.productdetail.fragment.di.module.ProductCommentModule;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentBean;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentModel;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentModelFactory;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentModelMembersInjector;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentPresenter;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentPresenterFactory;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentPresenterMembersInjector;
import com.priletor.microshop.productdetail.fragment.provider.ProductCommentPresenterFactory;
import com.priletor.net.NetTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import backend.BackendServer;
import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;
import dagger.internal.InstanceFactory;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the comments tab, wired as AppComponent wires it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ProductCommentFragmentTest {

    static RetrofitFactory factory;
    static SharedPreferenceStore store;

    @After
    public void tearDown() {
        System.clearProperty("app.backend.url");
        BackendServer.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void tagsListAndTipThenTheImageTagReloadsOnlyCommentsWithImages() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(sc -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(sc -> Schedulers.trampoline());
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        com.calravo.core.imageloader.ImageLoader.getInstance().init(app, false, new okhttp3.OkHttpClient());
        store = new SharedPreferenceStore(app);
        java.lang.reflect.Field storage = ApiSigner.class.getDeclaredField("storage");
        storage.setAccessible(true);
        storage.set(null, null);
        factory = new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build().getFactory();

        FaillistBean faillist = new FaillistBean();
        faillist.setTotal(3);
        faillist.setWith_img_count(1);
        faillist.setComment_tip("3条评价");
        Host host = Robolectric.setupActivity(Host.class);
        ProductCommentFragment fragment = (ProductCommentFragment) ProductCommentFragment.newInstance("1001", faillist);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals(2, fragment.tagView.getChildCount());
        assertEquals("全部(3)", ((TextView) fragment.tagView.getChildAt(0)).getText().toString());
        List<ProductCommentBean> rows = model(fragment).getItems();
        assertFalse(rows.isEmpty());
        assertEquals(View.VISIBLE, fragment.tipView.getVisibility());
        assertEquals("3条评价", fragment.tipView.getText().toString());

        fragment.tagView.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        rows = model(fragment).getItems();
        assertFalse(rows.isEmpty());
        for (ProductCommentBean row : rows) {
            assertFalse(row.getRate_imgs().isEmpty());
        }
        assertEquals(View.GONE, fragment.tipView.getVisibility());
        assertTrue(fragment.tagView.getChildAt(1).isSelected());
    }

    private static ProductCommentModel model(ProductCommentFragment fragment) throws Exception {
        java.lang.reflect.Field field = com.priletor.core.mvp.base.MvpDelegate.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (ProductCommentModel) field.get(fragment.getPresenter());
    }

    /** Builds the tab's graph from the generated factories and injectors, in AppComponent's order. */
    public static class Host extends FragmentActivity implements HasSupportFragmentInjector {
        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            return instance -> {
                ProductCommentPresenterFactory view = new ProductCommentPresenterFactory(
                        new ProductCommentModule(), InstanceFactory.create((ProductCommentFragment) instance));
                ProductCommentModelFactory model = new ProductCommentModelFactory(
                        ProductCommentModelMembersInjector.create(() -> (android.content.Context) getApplication(), () -> factory, () -> store));
                CommentPresenterFactory presenter = new CommentPresenterFactory(
                        CommentPresenterMembersInjector.create(view, model, () -> getApplication(), () -> store));
                ProductCommentFragmentMembersInjector.create(() -> null, presenter, () -> store).injectMembers((ProductCommentFragment) instance);
            };
        }
    }
}
