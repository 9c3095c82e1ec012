package com.priletor.views;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.pullrefresh.PullRefreshView;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import start.StartLauncher;
import start.WithBackend;

import static org.junit.Assert.assertEquals;

/**
 * The paged list of RvFragment as the product page's comment tab shows it: reached through the
 * app's route, loaded from the backend stand-in under its tag header, and loaded again, not
 * appended, by pull-to-refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class RvFragmentTest extends WithBackend {

    /** The list's rows, headers and footers (negative view types) left out. */
    private static int rows(RecyclerView list) {
        int rows = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows += list.getAdapter().getItemViewType(i) >= 0 ? 1 : 0;
        }
        return rows;
    }

    private static void settle(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 200 && rows(list) != rows; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    @Test
    public void commentTabListsTheProductsCommentsAndReloadsThemOnPull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/microshop/product_detail").withString("product_id", "1001").navigation(app);
        // ARouter starts it after its interceptors' thread
        Intent opened = nextStarted();
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, opened).setup().get();
        ViewPager tabs = page.findViewById(com.priletor.microshop.R.id.viewpager);
        ProductCommentFragment comments = null;
        for (int i = 0; i < 200 && (comments == null || comments.getView() == null); i++) {
            Thread.sleep(25); // the tabs come with the product's details
            ShadowLooper.idleMainLooper();
            if (tabs.getAdapter() != null && tabs.getAdapter().getCount() > 1) {
                tabs.setCurrentItem(1);
            }
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                comments = f instanceof ProductCommentFragment ? (ProductCommentFragment) f : comments;
            }
        }
        View root = comments.getView();
        RecyclerView list = root.findViewById(com.priletor.basebusiness.R.id.recycle_view);

        // the product's 5 comments, under the tag header, over the footer
        settle(list, 5);
        assertEquals(5, rows(list));

        ((PullRefreshView) root.findViewById(com.priletor.basebusiness.R.id.pull_refresh_view)).autoRefresh();
        settle(list, 5);
        assertEquals(5, rows(list));
        // the empty view over the list shows neither the empty nor the error state
        EmptyView empty = root.findViewById(com.priletor.basebusiness.R.id.error_view);
        assertEquals(View.GONE, empty.getErrorView().getVisibility());
    }
}
