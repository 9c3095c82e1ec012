package com.calravo.taodada.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;
import android.webkit.CookieManager;

import com.calravo.taodada.webview.WebViewTest;
import com.calravo.taodada.webview.activity.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import start.StartLauncher;

/**
 * A page's download as the app runs it: the page offers a file, the user confirms, DownloadManager
 * fetches it with the page's cookies, and a finished APK opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartLauncher.DeviceProcess.class, DownloadTest.SystemDownloads.class},
        instrumentedPackages = "com.facebook.stetho.common")
public class DownloadTest {

    /**
     * The system's download provider: it fetches a request with its headers into the request's
     * destination, keeps the media type the server gave, answers queries with that row and
     * broadcasts the completion.
     */
    @Implements(DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        private static final Map<Long, String[]> rows = new HashMap<>();

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_MEDIA_TYPE,
                    DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
            for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
                String[] row = rows.get(id);
                if (row != null) {
                    cursor.addRow(new Object[]{DownloadManager.STATUS_SUCCESSFUL, row[0], row[1], row[2], row[2]});
                }
            }
            return cursor;
        }

        static void finish(Context context, long id) throws Exception {
            ShadowRequest request = shadowOf(shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            for (Pair<String, String> header : request.getRequestHeaders()) {
                connection.addRequestProperty(header.first, header.second);
            }
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            rows.put(id, new String[]{connection.getContentType(), file.getPath(), String.valueOf(file.length())});
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // read when the app builds its client, before each test's Application is created
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }

    @Test
    public void confirmedPageDownloadCarriesTheCookieAndItsApkOpensTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the page's web server: an APK behind the page's session cookie
        final String[] cookie = new String[1];
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/shop.apk", exchange -> {
            cookie[0] = exchange.getRequestHeaders().getFirst("Cookie");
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
            CookieManager.getInstance().setCookie(url, "sid=s42");
            shadowOf(WebViewTest.webView(page)).getDownloadListener().onDownloadStart(url, "WebView",
                    "attachment; filename=\"shop.apk\"", "application/vnd.android.package-archive", 6);

            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the only request: ids count from 0
            SystemDownloads.finish(page, 0);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("sid=s42", cookie[0]);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("shop.apk", install.getData().getLastPathSegment());
        } finally {
            site.stop(0);
        }
    }
}
