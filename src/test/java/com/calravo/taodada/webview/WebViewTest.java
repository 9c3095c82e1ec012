/*
 * Opens WebViewActivity through the /web/ ARouter route and drives its WebView through
 * Robolectric's ShadowWebView. openPage builds the JSON query extra from a title and URL, reads
 * the routed intent and sets up the activity from it. webView takes the first child of
 * web_container, which the tests use to reach the shadow. The tests call the JsBridge registered
 * as CcjJSBridgeInstance directly and replay back presses against a custom video view and a
 * two-entry history. They also send a WeChat share answer through WXEntryActivityTest and check
 * the script the open page evaluates.
 */
package com.calravo.taodada.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.taodada.R;
import com.calravo.taodada.webview.activity.WebViewActivity;
import com.calravo.taodada.wxapi.WXEntryActivityTest;
import com.priletor.microshop.webview.JsBridge;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import start.StartLauncher;
import start.WithBackend;

/**
 * Web pages as the app opens them (route /web/ under AppApplication): the page's script bridge,
 * back through full-screen video and history, and a WeChat share result reaching the open page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class WebViewTest extends WithBackend {

    /** Opens route /web/ with the page's title and URL as the app's routes hand them over. */
    public static WebViewActivity openPage(String title, String url) throws InterruptedException {
        // Title and url are placed into the JSON as they are, so callers pass text without quotes
        // or backslashes.
        ARouter.getInstance().build("/web/")
                .withString("query", "{\"title\":\"" + title + "\",\"url\":\"" + url + "\"}")
                .navigation(RuntimeEnvironment.getApplication());
        // The routed start must target WebViewActivity before it is used to build one.
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the routed intent itself, so it gets exactly the extras the
        // route produced.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    public static WebView webView(Activity page) {
        // Relies on the WebView being the container's first child; with another view first, the
        // cast fails.
        return (WebView) ((android.view.ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
    }

    @Test
    public void pageShowsTitleAndUrlAndItsBridgeCopiesPastesOpensSettingsAndAnswersScript() throws Exception {
        WebViewActivity page = openPage("活动页", "http://127.0.0.1/act");
        assertEquals("活动页", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        ShadowWebView web = shadowOf(webView(page));
        assertEquals("http://127.0.0.1/act", web.getLastLoadedUrl());
        // The bridge is fetched by the name page scripts use, and its methods are called directly
        // as a script would call them.
        JsBridge bridge = (JsBridge) web.getJavascriptInterface("CcjJSBridgeInstance");

        // nothing copied yet: an empty paste
        assertEquals("", bridge.pasteText(""));
        // copyText takes a JSON argument and copies its text field to the system clipboard.
        bridge.copyText("{\"text\":\"CODE-88\"}");
        assertEquals("CODE-88", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // After the copy, paste returns the copied text from the clipboard.
        assertEquals("CODE-88", bridge.pasteText(""));

        bridge.openAppSettings();
        // Reading the start from the page's shadow shows the bridge starts the settings screen
        // from the activity.
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The data is package: plus the app's own package name, so the settings screen opens for
        // this app.
        assertEquals("package:" + page.getPackageName(), settings.getDataString());
        // Nothing is disabled in the test environment, so the bridge has to report notifications
        // as enabled.
        assertTrue(bridge.areNotificationsEnabled());

        // With true as the second argument, the string is evaluated as script rather than loaded
        // as a URL, so it shows up as the last evaluated JavaScript.
        bridge.loadRawUrl("onNativeReady('ok')", true);
        assertEquals("onNativeReady('ok')", web.getLastEvaluatedJavascript());
    }

    @Test
    public void backLeavesVideoThenGoesBackInHistoryThenCloses() throws Exception {
        WebViewActivity page = openPage("详情", "http://127.0.0.1/list");
        WebView webView = webView(page);
        ShadowWebView web = shadowOf(webView);
        // the engine keeps each page it shows in the history; a link in the page opens the next
        web.pushEntryToHistory("http://127.0.0.1/list");
        // The client is called as the engine would call it on a link tap. The next line expects
        // the page to load the link in the same view, since it pushes the last loaded URL.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/item");
        web.pushEntryToHistory(web.getLastLoadedUrl());
        View video = new View(page);
        final boolean[] hidden = {false};
        // Entering full screen through the chrome client attaches the video view to the window.
        // The callback records whether the page later asks the video to hide.
        web.getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertTrue(video.isAttachedToWindow());

        // The first back leaves full screen: the callback fires and the video detaches, while the
        // URL stays on the item page.
        page.onBackPressed();
        assertTrue(hidden[0]);
        assertFalse(video.isAttachedToWindow());
        assertEquals("http://127.0.0.1/item", webView.getUrl());
        // The second back moves through history to the list page without closing the activity.
        page.onBackPressed();
        assertEquals("http://127.0.0.1/list", webView.getUrl());
        assertFalse(page.isFinishing());
        // With one history entry left, back finishes the activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatShareResultReachesTheOpenPage() throws Exception {
        WebViewActivity page = openPage("分享", "http://127.0.0.1/share");
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;

        // The WXEntryActivity receiving the answer finishes, and the result reaches the page that
        // is already open.
        assertTrue(WXEntryActivityTest.weChatAnswers(resp).isFinishing());
        // The page gets a shareToWeixin call whose JSON carries code 0 for ERR_OK, the method name
        // and a success text.
        assertEquals("shareToWeixin({\"code\":0,\"method\":\"shareToWeixin\",\"value\":\"分享成功\"})",
                shadowOf(webView(page)).getLastEvaluatedJavascript());
    }
}
