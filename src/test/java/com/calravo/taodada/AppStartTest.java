/*
 * Checks what AppApplication's startup leaves behind, then walks the splash, main, permission and
 * login screens in Robolectric. The first test reads the globals that startup fills (HTTP client,
 * report and log URLs, API base, route table) and shows that injection gives MainActivity's
 * presenter the app's store. The splash tests grant or withhold phone and storage permissions to
 * reach either the main screen or the settings dialog. The login test taps the login button and
 * then the image.
 */
package com.calravo.taodada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.taodada.account.activity.LoginActivity;
import com.calravo.taodada.main.MainActivity;
import com.calravo.taodada.networkdiagnose.NetworkDiagnoseActivity;
import com.calravo.taodada.splash.SplashActivity;
import com.priletor.basebusiness.config.ApiConfig;
import com.priletor.basebusiness.statistic.StatisticConfig;
import com.priletor.basebusiness.statistic.StatisticService;
import com.priletor.core.widget.bottombar.BottomBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import start.StartLauncher;
import start.WithBackend;

/**
 * The start chain under the manifest's AppApplication, with the device's part as the start
 * command does it: bootstrap, DI, splash to main screen, main screen's back, login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class AppStartTest extends WithBackend {

    @Test
    public void bootstrapReadiesNetworkHostsRoutesAndInjection() {
        // The manifest's application class is the one Robolectric started.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        // NetworkManager has already been built by startup; no test code creates it.
        assertNotNull(NetworkManager.getInstance().getRetrofit().getClient());
        assertEquals("http://reporting.storefront.example/stat_guwen.php", StatisticService.reportUrl);
        assertEquals("https://logocean.storefront.example/log-upload/app-raw-log/click", StatisticConfig.logUri);
        assertEquals("https://api.shop.example/", ApiConfig.baseUrl);
        Postcard home = ARouter.getInstance().build("/home/");
        // completion looks the path up in the route table and fills in its destination class.
        LogisticsCenter.completion(home);
        assertEquals(MainActivity.class, home.getDestination());

        // AppComponent injects an activity's presenter with the app's store
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        main.getPresenter().updateCartBadge(3);
        // The presenter writes through to the shared store; the 0 default would fail the check if
        // nothing had been written.
        assertEquals(3, NetworkManager.getInstance().getStorage().getLong("goodscartNum", 0));
    }

    @Test
    public void splashWithPermissionsLoadsSettingsAndOpensMainWhereBackTwiceExits() throws Exception {
        // Granted before the splash starts, so no permission dialog is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the main screen.
        assertTrue(splash.isFinishing());

        // Built from the splash's intent, so the main screen gets any extras it carried.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomBarView bar = main.getBottomBar();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Only visible views are read, so hidden tab parts add no titles.
            collectText(bar.getChildAt(i), titles);
        }
        assertEquals("[首页, 分类, 消息, 我的]", titles.toString());
        // The first back only shows a toast; the second, with no clock advance in between,
        // finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashWithoutPermissionsBlocksOnTheDialogUntilGrantedInSettings() throws Exception {
        // No permissions are granted, so setup leaves the splash showing its dialog.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("请允许获取您的电话和存储权限"));
        // A full down-and-up back key pair; the dialog stays open and the splash keeps running.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(splash.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI names this app's package, so settings opens this app's own details page.
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());

        // the user allows both on the settings page and comes back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stop and then restart, the path an activity takes when the user returns from settings,
        // after which the splash goes on to the main screen.
        controller.pause().stop();
        controller.restart().start().resume();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The permission dialog has been dismissed along the way.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginTapAsksWeChatAndFiveQuickImageTapsOpenDiagnosis() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login).performClick();
        // WeChat is not installed here: the SDK refuses the sign-in request, nothing opens and the screen stays
        List<ShadowLog.LogItem> wechat = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10");
        // The last line the SDK logged under its tag carries the refusal.
        assertEquals("sendReq failed for wechat app signature check failed", wechat.get(wechat.size() - 1).msg);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // Five taps in a row, with no time passing between them.
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.image_view).performClick();
        }
        assertEquals(NetworkDiagnoseActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private static void collectText(android.view.View view, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so a whole hidden branch
        // is skipped.
        if (!view.isShown()) {
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectText(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
