package com.priletor.views;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.widget.CustomImageView;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.priletor.basebusiness.R;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.basebusiness.widget.TipsDialogFragment;
import com.priletor.core.player.view.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric gives the app no native library folder, which Fresco's SoLoader reads. */
    private void initImageLoader() {
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImageLoader.getInstance().init(app, false, new OkHttpClient());
    }

    @Test
    public void tabIndicatorShowsTitlesAndFollowsThePager() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        MagicIndicator indicator = new MagicIndicator(activity);
        final ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(indicator, new LinearLayout.LayoutParams(-1, 100));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 400));
        activity.setContentView(root);
        final String[] titles = {"推荐", "女装", "美食"};
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return titles.length; }
            @Override public boolean isViewFromObject(View view, Object o) { return view == o; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object o) { container.removeView((View) o); }
        });
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override public int getCount() { return titles.length; }
            @Override public IPagerTitleView getTitleView(android.content.Context context, final int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setNormalColor(0xFF999999);
                title.setSelectedColor(0xFFD60200);
                title.setText(titles[index]);
                title.setOnClickListener(v -> pager.setCurrentItem(index));
                return title;
            }
            @Override public IPagerIndicator getIndicator(android.content.Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setMode(1);
                line.setColors(0xFFD60200);
                return line;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, pager);

        LinearLayout titlesRow = navigator.getTitleContainer();
        assertEquals(3, titlesRow.getChildCount());
        assertEquals("女装", ((TextView) titlesRow.getChildAt(1)).getText().toString());
        assertEquals(0xFFD60200, ((TextView) titlesRow.getChildAt(0)).getCurrentTextColor());

        titlesRow.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0xFFD60200, ((TextView) titlesRow.getChildAt(2)).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) titlesRow.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void photoBrowserOpensAtTheIndexAndClosesWithoutExtras() {
        initImageLoader();
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = PhotoBrowserActivity.createIntent(host, images, 1, false, null, 1);
        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        ViewPager pager = browser.findViewById(R.id.viewpager_image);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.tv_indicator).getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.indicator_image).getVisibility());
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) browser.findViewById(R.id.tv_indicator)).getText().toString());

        Intent dots = PhotoBrowserActivity.createIntent(host, images, 0, false, null, 0);
        PhotoBrowserActivity dotted = Robolectric.buildActivity(PhotoBrowserActivity.class, dots).setup().get();
        assertEquals(View.VISIBLE, dotted.findViewById(R.id.indicator_image).getVisibility());

        PhotoBrowserActivity bare = Robolectric.buildActivity(PhotoBrowserActivity.class,
                new Intent(app, PhotoBrowserActivity.class)).setup().get();
        assertEquals("传入参数出错", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());
    }

    @Test
    public void loadingAndTipsDialogsShowTheirTextsAndReportClicks() {
        initImageLoader();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.priletor.basebusiness.widget.LoadingDialog loading = new com.priletor.basebusiness.widget.LoadingDialog(activity);
        loading.show(false, "正在提交");
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("正在提交", ((TextView) shown.findViewById(R.id.progressDialogTips)).getText().toString());
        loading.hideLoading();
        assertTrue(!shown.isShowing());

        TipsDialogFragment dialog = new TipsDialogFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("title", "提示");
        args.putString("message", "确定删除吗？");
        dialog.setArguments(args);
        final String[] clicked = {null};
        dialog.setOnButtonClickedListener(new TipsDialogFragment.OnButtonClickListener() {
            @Override public void onCommit(View view) { clicked[0] = "commit"; }
            @Override public void onCancel(View view) { clicked[0] = "cancel"; }
        });
        dialog.show(activity.getSupportFragmentManager(), "tips");
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        assertEquals("提示", ((TextView) root.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("确定删除吗？", ((TextView) root.findViewById(R.id.tv_dialog_msg)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.edit_text).getVisibility());
        root.findViewById(R.id.tv_dialog_commit).performClick();
        assertEquals("commit", clicked[0]);
        root.findViewById(R.id.tv_dialog_cancel).performClick();
        assertEquals("cancel", clicked[0]);
    }

    @Test
    public void imageLoaderShowsAUrlAndPlayerStartsMuted() {
        initImageLoader();
        CustomImageView image = new CustomImageView(app);
        ImageLoader.getInstance().loadImage(image, "http://127.0.0.1/p.png");
        assertTrue(image.getController() instanceof AbstractDraweeController);
        assertTrue(image.getController().toString().contains("http://127.0.0.1/p.png"));

        PlayerView player = new PlayerView(app);
        player.setMute(true).setVideoUrl("http://127.0.0.1/v.mp4").setAutoPlay(true);
        VideoView video = (VideoView) player.getController();
        assertEquals("http://127.0.0.1/v.mp4", shadowOf(video).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertTrue(player.findViewById(com.priletor.core.R.id.player_voice).isSelected());
    }
}
