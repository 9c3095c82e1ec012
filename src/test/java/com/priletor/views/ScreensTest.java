/*
 * Opens shared screens under Robolectric with the intents their callers build. The photo browser
 * is started from a product page reached through ARouter. It is checked for its starting page,
 * page count and indicators, and for the indicator text after paging. A bare intent without extras
 * must show an error toast and finish. The player screen, given only a url extra, must hand that
 * url to its VideoView, start playback and leave the voice button unselected.
 */
package com.priletor.views;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.R;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.core.player.PlayerActivity;
import com.priletor.core.player.view.PlayerView;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;

import start.StartLauncher;
import start.WithBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared screens opened by the intents their callers send, under the app's own Application. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class ScreensTest extends WithBackend {

    /**
     * Robolectric's Application for this run, used as the context for routes and bare intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void photoBrowserOpensAtTheIndexAndClosesWithoutExtras() throws Exception {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png"));
        // opened from the product page, as its goods, comment and SKU images are
        ARouter.getInstance().build("/microshop/product_detail").withString("product_id", "1001").navigation(app);
        // ARouter starts it after its interceptors' thread
        Intent opened = nextStarted();
        // The product activity serves as the context from which the browser's intent is built.
        Activity product = Robolectric.buildActivity(ProductDetailActivity.class, opened).setup().get();
        // Index 1 is where the pager must start, and three urls give three pages.
        Intent intent = PhotoBrowserActivity.createIntent(product, images, 1, false, null, 1);
        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        ViewPager pager = browser.findViewById(R.id.viewpager_image);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.tv_indicator).getVisibility());
        // With these arguments the text indicator shows and the image indicator stays hidden.
        assertEquals(View.GONE, browser.findViewById(R.id.indicator_image).getVisibility());
        pager.setCurrentItem(2);
        // The indicator text is one-based: item 2 of three images shows "3/3".
        assertEquals("3/3", ((TextView) browser.findViewById(R.id.tv_indicator)).getText().toString());

        // With no extras the activity has no image list: during setup it shows the error text as a
        // toast and finishes.
        PhotoBrowserActivity bare = Robolectric.buildActivity(PhotoBrowserActivity.class,
                new Intent(app, PhotoBrowserActivity.class)).setup().get();
        assertEquals("传入参数出错", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());
    }

    @Test
    public void playerScreenPlaysTheVideoWithSound() {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra("url", "http://127.0.0.1/v.mp4")).setup().get();
        // The PlayerView is taken as the first child of the content view, so it must stay the root
        // of the layout.
        PlayerView view = (PlayerView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        VideoView video = (VideoView) view.getController();
        assertEquals("http://127.0.0.1/v.mp4", shadowOf(video).getVideoURIString());
        // Playback must already be in the START state after setup, without any user action.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // An unselected voice button is the state the test name calls playing with sound.
        assertFalse(view.findViewById(com.priletor.core.R.id.player_voice).isSelected());
    }
}
