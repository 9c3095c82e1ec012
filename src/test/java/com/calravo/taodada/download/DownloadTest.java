/*
 * Runs a WebView download through the app, with a local JDK HttpServer serving the file. The
 * page's DownloadListener is fired by hand, the confirmation dialog's positive button is clicked,
 * and the test waits for the installer intent. The handler stores the Cookie header it receives in
 * a one-slot array, so the test thread can assert on it after the download.
 */
package com.calravo.taodada.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.CookieManager;

import com.calravo.taodada.webview.WebViewTest;
import com.calravo.taodada.webview.activity.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.InetSocketAddress;

import start.StartLauncher;
import start.WithBackend;

/**
 * A page's download as the app runs it: the page offers a file, the user confirms, DownloadManager
 * fetches it with the page's cookies, and a finished APK opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartLauncher.DeviceProcess.class, StartLauncher.DeviceDownloads.class},
        instrumentedPackages = "com.facebook.stetho.common")
public class DownloadTest extends WithBackend {

    @Test
    public void confirmedPageDownloadCarriesTheCookieAndItsApkOpensTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the page's web server: an APK behind the page's session cookie
        final String[] cookie = new String[1];
        // Port 0 binds any free port, which is read back through getAddress. The page URL and the
        // file URL share that host and port.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/shop.apk", exchange -> {
            cookie[0] = exchange.getRequestHeaders().getFirst("Cookie");
            // Sends six bytes, which matches the length 6 passed to onDownloadStart below.
            byte[] apk = "PK-apk".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        site.start();
        try {
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/shop.apk";
            WebViewActivity page = WebViewTest.openPage("下载", "http://127.0.0.1:" + site.getAddress().getPort() + "/app");
            // The cookie is set after the page opens and before the download starts. The server
            // can only see sid=s42 if the request picks the cookie up from CookieManager when it
            // is made.
            CookieManager.getInstance().setCookie(url, "sid=s42");
            // Calls the WebView's registered DownloadListener directly, as WebView would when a
            // page offers a file. The arguments are the URL, the user agent, the content
            // disposition, the MIME type and the length 6.
            shadowOf(WebViewTest.webView(page)).getDownloadListener().onDownloadStart(url, "WebView",
                    "attachment; filename=\"shop.apk\"", "application/vnd.android.package-archive", 6);

            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the system fetches the file and broadcasts its completion
            Intent install = nextStarted();

            // After the installer intent arrives, the looper is idled once more and the queue must
            // then be empty. A second installer start, for example from a repeated completion,
            // would fail here.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("one installer start", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals("sid=s42", cookie[0]);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("shop.apk", install.getData().getLastPathSegment());
        } finally {
            // Stops the server with no delay, even when an assertion has failed.
            site.stop(0);
        }
    }
}
