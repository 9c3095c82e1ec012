package com.priletor.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.basebusiness.widget.CountDownTextView;
import com.priletor.core.widget.badge.Badge;
import com.priletor.core.widget.bottombar.BottomBarItemView;
import com.priletor.core.widget.bottombar.BottomBarTabItem;
import com.priletor.core.widget.bottombar.BottomBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bottomBarShowsTabsAndReportsTheClickedOne() {
        BottomBarView bar = new BottomBarView(activity);
        activity.setContentView(bar);
        List<BottomBarTabItem> items = new ArrayList<>();
        ColorDrawable selected = new ColorDrawable(Color.RED);
        ColorDrawable normal = new ColorDrawable(Color.GRAY);
        for (String title : new String[]{"首页", "消息", "我的"}) {
            BottomBarTabItem item = new BottomBarTabItem();
            item.setTitle(title);
            item.setSelectedDrawable(selected);
            item.setNormalDrawable(normal);
            item.setSelectedColor("#f83f3f");
            item.setNormalColor("#555555");
            item.setTextSize(11);
            item.setPosition(1);
            items.add(item);
        }
        bar.setUpBottomView(items);
        final int[] reported = {-1, -1};
        bar.setOnCheckedChangeListener((view, checkedId, position) -> {
            reported[0] = checkedId;
            reported[1] = position;
        });

        assertEquals(3, bar.getChildCount());
        bar.getChildAt(2).performClick();

        assertEquals(2, reported[1]);
        assertEquals(bar.getChildAt(2).getId(), reported[0]);
        TextView third = (TextView) bar.getItemView(2).getChildAt(0);
        TextView first = (TextView) bar.getItemView(0).getChildAt(0);
        assertEquals("我的", third.getText().toString());
        assertEquals(Color.parseColor("#f83f3f"), third.getCurrentTextColor());
        assertSame(selected, third.getCompoundDrawables()[1]);
        assertEquals(Color.parseColor("#555555"), first.getCurrentTextColor());
        assertSame(normal, first.getCompoundDrawables()[1]);

        Badge badge = bar.findTab(1).getBadge();
        badge.setCount(150);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99+", badge.getText().toString());
        badge.setCount(0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void emptyViewShowsEachStateAndRetries() {
        EmptyView emptyView = new EmptyView(activity);
        activity.setContentView(emptyView);
        final int[] retries = {0};
        emptyView.setEmptyViewCallBack(() -> retries[0]++);
        View error = emptyView.getErrorView();
        assertEquals(View.GONE, error.getVisibility());

        emptyView.showEmpty();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("暂无数据", emptyView.getErrorView().getTipMsg().getText().toString());
        assertTrue(emptyView.getErrorView().getRefreshBtn().isShown());
        emptyView.getErrorView().getRefreshBtn().performClick();
        assertEquals(1, retries[0]);

        emptyView.showServerError();
        assertEquals("服务器开小差了，请稍后再试", emptyView.getErrorView().getTipMsg().getText().toString());
        assertFalse(emptyView.getErrorView().getRefreshBtn().isShown());

        emptyView.setStatus(EmptyView.ViewStatus.NETWORK_ERROR);
        assertEquals("网络连接失败，请检查网络", emptyView.getErrorView().getTipMsg().getText().toString());

        emptyView.showContent();
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void countDownTextCountsDownToItsEndTime() {
        CountDownTextView view = new CountDownTextView(activity);
        activity.setContentView(view);
        final boolean[] finished = {false};
        view.setCountDownTickListener(new CountDownTextView.TickListener() {
            @Override public void onStart() { }
            @Override public void onTick(CountDownTextView v, long currentTime, long endTime) { }
            @Override public void onFinish() { finished[0] = true; }
        });
        view.setEndTime(System.currentTimeMillis() + 3500).start();
        ShadowLooper.idleMainLooper();
        assertEquals("00:00:03", view.getText().toString());

        assertFalse(finished[0]);

        // The end time is read on each tick; once it has passed, the next tick shows zero and stops.
        view.setEndTime(System.currentTimeMillis() - 1);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("00:00:00", view.getText().toString());
        assertTrue(finished[0]);
    }
}
