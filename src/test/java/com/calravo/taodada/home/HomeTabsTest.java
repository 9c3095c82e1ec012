/*
 * Opens MainActivity and waits until the home fragment has built its top tabs from the backend. It
 * then checks that three tabs back three pager pages. Clicking the title 美食 must select page 1,
 * which is a MainWebViewFragment, and must write a stat line with event=top_tab and id=2 to the
 * backend's stat log. Tabs load asynchronously, so the helpers poll with looper idles and find
 * views by their text.
 */
package com.calravo.taodada.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.taodada.main.MainActivity;
import com.calravo.taodada.main.MainPagerAdapter;
import com.calravo.taodada.webview.webviewFragment.MainWebViewFragment;

import com.calravo.imlib.ImStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import start.StartLauncher;
import start.WithBackend;

/**
 * The home tab's top tabs, loaded from the backend's top_tab: one web page each, and a tab's
 * title chooses its page and sends the tab's stat_url ping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class HomeTabsTest extends WithBackend {

    @Test
    public void homeShowsTheTopTabsAsWebPagesAndATitleChoosesItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        // A title text appearing anywhere under the decor view means the tab list has arrived and
        // been rendered.
        waitFor(() -> find(decor, "家居") != null);
        // The home fragment is taken as the first fragment in the activity's fragment manager.
        HomeNewFragment home = (HomeNewFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, home.getPresenter().getTabs().size());
        assertEquals(3, home.web_viewpager.getAdapter().getCount());

        // the chat service (its own process on a device) put its blank-header client into the shared
        // CallbackDispatcher here; the app's requests get a plain one back, as the chat tests hand over (README)
        ImStandIns.handOverPlainClient();
        find(decor, "美食").performClick();

        // The pager index is 1, while the stat ping for the same tab carries id=2.
        assertEquals(1, home.web_viewpager.getCurrentItem());
        assertEquals(MainWebViewFragment.class, ((MainPagerAdapter) home.web_viewpager.getAdapter()).getItem(1).getClass());
        File log = new File(BackendServer.get().dir(), "stat/stat_guwen.log");
        waitFor(() -> {
            try {
                // A missing log file reads as empty text, so that round's check simply fails
                // instead of throwing.
                String line = log.isFile() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
                return line.contains("event=top_tab") && line.contains("id=2");
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    /**
     * Allows up to 400 rounds of 25 ms, idling the main looper each time. The condition is checked
     * again after the loop, so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search from view. The view itself is matched first, then its children in index
     * order. Returns the first TextView whose text equals text, or null if none does.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
