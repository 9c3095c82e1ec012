package com.calravo.taodada.im;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.calravo.taodada.im.messagecenter.fragment.model.MessageCenterFragmentModel;
import com.calravo.taodada.im.messagecenter.fragment.model.MessageCenterFragmentModelFactory;
import com.calravo.taodada.im.messagecenter.fragment.model.MessageCenterFragmentModelMembersInjector;
import com.calravo.taodada.im.messagecenter.fragment.presenter.MessageCenterPresenter;
import com.calravo.taodada.im.messagecenter.fragment.presenter.MessageCenterPresenterFactory;
import com.calravo.taodada.im.messagecenter.fragment.presenter.MessageCenterPresenterMembersInjector;
import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterView;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.net.NetTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import backend.BackendServer;
import dagger.internal.InstanceFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class MessageCenterTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty("app.backend.url");
    }

    /** The message centre page asks the backend for its configuration and shows one row per section. */
    @Test
    public void sectionsComeFromTheConfiguration() throws Exception {
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        Context app = RuntimeEnvironment.getApplication();
        RetrofitFactory factory = new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build().getFactory();
        PreferenceStore store = new SharedPreferenceStore(app);
        final List<JSONObject>[] shown = new List[1];
        MessageCenterView view = new MessageCenterView() {
            @Override public void showSections(List<JSONObject> sections) { shown[0] = sections; }
            @Override public boolean isViewDestroyed() { return false; }
            @Override public FragmentActivity getActivity() { return null; }
            @Override public void showToast(String message) { }
            @Override public void showLoadingDialog() { }
            @Override public void dismissLoadingDialog() { }
        };
        MessageCenterPresenter presenter = MessageCenterPresenterFactory.create(MessageCenterPresenterMembersInjector.create(
                InstanceFactory.create(view),
                MessageCenterFragmentModelFactory.create(MessageCenterFragmentModelMembersInjector.create(
                        InstanceFactory.create(app), InstanceFactory.create(factory),
                        InstanceFactory.create(store))),
                InstanceFactory.create(app), InstanceFactory.create(store))).get();

        presenter.initDelegate();
        presenter.onViewCreated(null);
        for (int i = 0; i < 100 && shown[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, shown[0].size());
        assertEquals("NATIVE_CONVERSATION", shown[0].get(0).getString("template"));
        assertEquals("活动通知", shown[0].get(1).getString("title"));
    }
}
