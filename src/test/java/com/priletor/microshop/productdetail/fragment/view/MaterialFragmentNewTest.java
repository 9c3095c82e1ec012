package com.priletor.microshop.productdetail.fragment.view;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.model.QrDataModelFactory;
import com.priletor.microshop.productdetail.activity.model.QrDataModelMembersInjector;
import com.priletor.microshop.productdetail.fragment.di.module.MaterialFragmentModule;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialModel;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialModelFactory;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialModelMembersInjector;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenterFactory;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenterMembersInjector;
import com.priletor.net.NetTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

/** Job: the material tab, wired as AppComponent wires it, lists a user's materials and deletes one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class MaterialFragmentNewTest {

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
    public void listsOwnMaterialsAndDeletesOneAfterConfirming() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(sc -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(sc -> Schedulers.trampoline());
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        Application app = RuntimeEnvironment.getApplication();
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
        Host host = Robolectric.setupActivity(Host.class);
        MaterialFragmentNew fragment = (MaterialFragmentNew) MaterialFragmentNew.newInstance(
                "1001", "9001", "t1", "2001", "纯棉短袖T恤", false, "2");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        List<MaterialItemBean> items = model(fragment).getItems();
        MaterialItemBean own = items.get(items.size() - 1);
        assertEquals("803", "" + own.getId());
        RecyclerView list = fragment.getView().findViewById(com.priletor.basebusiness.R.id.recycle_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View delete = list.getChildAt(items.size() - 1).findViewById(R.id.rl_op_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.priletor.basebusiness.R.id.tip_dialog_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(model(fragment).getItems().contains(own));
        fragment.onRetry();
        ShadowLooper.idleMainLooper();
        items = model(fragment).getItems();
        assertEquals("您还没有上传素材，请您上传~", items.get(items.size() - 1).getEmptyText());
    }

    private static MaterialModel model(MaterialFragmentNew fragment) throws Exception {
        java.lang.reflect.Field field = com.priletor.core.mvp.base.MvpDelegate.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (MaterialModel) field.get(fragment.getPresenter());
    }

    /** Builds the tab's graph from the generated factories and injectors, in AppComponent's order. */
    public static class Host extends FragmentActivity implements HasSupportFragmentInjector {
        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            return instance -> {
                com.priletor.microshop.productdetail.fragment.provider.MaterialPresenterFactory view =
                        new com.priletor.microshop.productdetail.fragment.provider.MaterialPresenterFactory(
                                new MaterialFragmentModule(), InstanceFactory.create((MaterialFragmentNew) instance));
                MaterialModelFactory model = new MaterialModelFactory(
                        MaterialModelMembersInjector.create(() -> (android.content.Context) getApplication(), () -> factory, () -> store));
                QrDataModelFactory qr = new QrDataModelFactory(
                        QrDataModelMembersInjector.create(() -> (android.content.Context) getApplication(), () -> factory));
                MaterialPresenterFactory presenter = new MaterialPresenterFactory(MaterialPresenterMembersInjector.create(
                        view, model, () -> getApplication(), () -> store, qr, () -> factory));
                MaterialFragmentNewMembersInjector.create(() -> null, presenter, () -> store).injectMembers((MaterialFragmentNew) instance);
            };
        }
    }
}
