package com.priletor.basebusiness.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.taodada.main.MainActivity;
import com.priletor.core.widget.bottombar.BottomBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;
import start.StartLauncher;
import start.WithBackend;

/**
 * The main screen's bottom bar and the statistics it records: a tapped tab opens its page and is
 * marked; leaving a tab is a click event and the screen's time a page record, both sent when the
 * screen closes to the report URLs that HttpConfig sets, here the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class StatisticReportTest extends WithBackend {

    private static String awaitLog(String name, String text) throws Exception {
        File f = new File(BackendServer.get().dir(), "stat/" + name);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String log = f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
            if (log.contains(text)) {
                return log;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + text + " in " + name);
    }

    @Test
    public void barOpensTheTappedTabAndClosingTheScreenSendsItsStatistics() throws Exception {
        ARouter.getInstance().build("/home/").navigation(RuntimeEnvironment.getApplication());
        // ARouter starts the screen on the main thread once its interceptors have passed on theirs; its statics keep
        // the first Application of this JVM, so the route is asked with this one
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        BottomBarView bar = main.get().getBottomBar();
        bar.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.get().getViewPager().getCurrentItem());
        int selected = ((TextView) bar.getItemView(1).getChildAt(0)).getCurrentTextColor();
        int normal = ((TextView) bar.getItemView(0).getChildAt(0)).getCurrentTextColor();
        assertNotEquals(normal, selected);
        bar.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, main.get().getViewPager().getCurrentItem());
        assertEquals(selected, ((TextView) bar.getItemView(0).getChildAt(0)).getCurrentTextColor());
        assertEquals(normal, ((TextView) bar.getItemView(1).getChildAt(0)).getCurrentTextColor());

        main.pause().stop().destroy();

        // the tab left is recorded: "category" for the second tab
        assertTrue(awaitLog("click.log", "\"page\":\"category\"").contains("\"action\":\"tab\""));
        awaitLog("stat_guwen.log", "\"name\":\"MainActivity\"");
    }
}
