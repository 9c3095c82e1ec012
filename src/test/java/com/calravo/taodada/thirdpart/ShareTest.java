package com.calravo.taodada.thirdpart;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.calravo.taodada.NetworkManager;
import com.priletor.basebusiness.domain.thirdparty.MutiShareData;
import com.priletor.net.NetTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ShareTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void shareProviderSendsFilesToWeChatChatAndCopiesTheText() throws Exception {
        File file = File.createTempFile("share", ".png");
        new ShareServiceImpl().shareWithFiles(activity, 1, "好物推荐", Collections.singletonList(file), null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());

        installWeChat();
        new ShareServiceImpl().shareWithFiles(activity, 1, "好物推荐", Collections.singletonList(file), null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals(Collections.singletonList(Uri.fromFile(file)), sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("好物推荐", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void multiShareDownloadsEveryImageThenSharesThemToTimeline() throws Exception {
        installWeChat();
        NetworkManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The loading dialog shows a Fresco view, as AppApplication starts it (no native folder here).
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = activity.getCacheDir().getPath();
        com.calravo.core.imageloader.ImageLoader.getInstance().init(RuntimeEnvironment.getApplication(), false, new okhttp3.OkHttpClient());
        String base = "http://127.0.0.1:" + BackendServer.start(0) + "/img/";
        MutiShareData data = new MutiShareData();
        data.setShareImg(new ArrayList<>(Arrays.asList(base + "a" + System.nanoTime() + ".png", base + "b" + System.nanoTime() + ".png")));
        data.setDescription("两张图");
        data.setType(2);

        new MultiShareHelper(activity, true).share(data);

        Intent sent = null;
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
        assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals("两张图", sent.getStringExtra("Kdescription"));
    }
}
