/*
 * Opens NetworkDiagnoseActivity, types localhost as the domain and taps start, then reads the
 * diagnosis log. With a network, the test polls until the log's end text 诊断结束 appears. It then
 * checks the user id from storage, the public IP, carrier and place from the lookup, and the
 * domain's resolution. With the active network set to null, a toast asks for a connection and the
 * log stays empty.
 */
package com.calravo.taodada.networkdiagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.StartLauncher;
import start.WithBackend;

/**
 * The network diagnosis report (the screen that five quick taps on the login image open) under
 * the manifest's AppApplication, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class NetworkDiagnoseTest extends WithBackend {

    /**
     * Shared by both tests. The click starts the diagnosis, so anything it reads, such as the
     * stored uid, must be in place before this is called.
     */
    private static NetworkDiagnoseActivity openAndStart() {
        NetworkDiagnoseActivity page = Robolectric.buildActivity(NetworkDiagnoseActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.diagnose_domain)).setText("localhost");
        page.findViewById(R.id.diagnose_start).performClick();
        return page;
    }

    @Test
    public void reportShowsUserPublicNetworkFromTheLookupAndTheTypedDomain() throws Exception {
        // Stored before the screen opens, so the report's user line reads 42.
        NetworkManager.getInstance().getStorage().putString("uid", "42");
        TextView log = openAndStart().findViewById(R.id.diagnose_log);
        // Allows up to 400 rounds of 25 ms, idling the main looper so the diagnosis's posted log
        // updates land. The asserts after the loop catch a timeout.
        for (int i = 0; i < 400 && !log.getText().toString().contains("诊断结束"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String text = log.getText().toString();
        assertTrue(text, text.contains("用户ID:42"));
        // the lookup service (the backend stand-in) answers the address it saw and its seed's place and carrier
        assertTrue(text, text.contains("公网IP:127.0.0.1\n"));
        assertTrue(text, text.contains("网络运营商:中国电信\n"));
        assertTrue(text, text.contains("地理信息:中国 浙江 杭州\n"));
        assertTrue(text, text.contains("localhost的检测结果:[localhost/127.0.0.1"));
        assertTrue(text, text.contains("诊断结束"));
    }

    @Test
    public void withoutNetworkTheToastAsksForOne() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network info is what the screen treats as offline. No polling follows,
        // because the toast is already expected right after the click.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TextView log = openAndStart().findViewById(R.id.diagnose_log);
        assertEquals("请先保证网络已连接", ShadowToast.getTextOfLatestToast());
        assertEquals("", log.getText().toString());
    }
}
