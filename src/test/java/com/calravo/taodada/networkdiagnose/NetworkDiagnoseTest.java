package com.calravo.taodada.networkdiagnose;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.R;
import com.calravo.taodada.networkdiagnose.module.NetworkDiagnoseModule;
import com.calravo.taodada.networkdiagnose.module.ProvideViewFactory;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.net.NetTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class NetworkDiagnoseTest {

    @Test
    public void diagnoseReportsUserAndLooksUpTheTypedDomain() throws Exception {
        NetworkManager.getInstance().init(RuntimeEnvironment.getApplication());
        NetworkManager.getInstance().getStorage().putString("uid", "42");
        // As AppComponent's NetworkDiagnoseActivitySubcomponent wires the page.
        Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> map = new HashMap<>();
        map.put(NetworkDiagnoseActivity.class, () -> instance -> page -> {
            final NetworkDiagnoseActivity activity = (NetworkDiagnoseActivity) page;
            Provider<NetworkDiagnoseModel> model = NetworkDiagnoseModelFactory.create(ModelMembersInjector.create(
                    () -> activity, () -> NetworkManager.getInstance().getApiService(),
                    () -> new SharedPreferenceStore(activity)));
            Provider<NetworkDiagnosePresenter> presenter = PresenterFactory.create(PresenterMembersInjector.create(
                    ProvideViewFactory.create(new NetworkDiagnoseModule(), () -> activity), model,
                    () -> activity, () -> new SharedPreferenceStore(activity)));
            NetworkDiagnoseActivity_MembersInjector.create(
                    () -> DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(new HashMap<>()),
                    () -> DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(new HashMap<>()),
                    presenter, () -> new SharedPreferenceStore(activity)).injectMembers(activity);
        });
        DaggerApplication_MembersInjector.injectActivityInjector((NetTestApp) RuntimeEnvironment.getApplication(),
                () -> DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(map));

        NetworkDiagnoseActivity page = Robolectric.buildActivity(NetworkDiagnoseActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.diagnose_domain)).setText("localhost");
        page.findViewById(R.id.diagnose_start).performClick();

        TextView log = page.findViewById(R.id.diagnose_log);
        long end = System.currentTimeMillis() + 10000;
        while (!log.getText().toString().contains("诊断结束") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String text = log.getText().toString();
        assertTrue(text, text.contains("用户ID:42"));
        assertTrue(text, text.contains("localhost的检测结果:[localhost/127.0.0.1"));
        assertTrue(text, text.contains("诊断结束"));
    }
}
