package com.priletor.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priletor.basebusiness.baserv.error.ErrorHandler;
import com.priletor.basebusiness.baserv.model.BaseRvModel;
import com.priletor.basebusiness.baserv.presenter.BaseRvPresenter;
import com.priletor.basebusiness.baserv.view.RvFragment;
import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.basebusiness.domain.base.PagedData;
import com.priletor.basebusiness.mvp.BaseFragment_MembersInjector;
import com.priletor.core.R;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.priletor.core.widget.recyclerview.HeaderFooterRVAdapter;
import com.priletor.core.widget.recyclerview.ViewTypeItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;
import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/** Job 3: a paged list in RvFragment, loaded by pull-to-refresh and by scrolling to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RvFragmentTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void pullToRefreshShowsFirstPageAndScrollingToTheEndLoadsTheLast() {
        RxJavaPlugins.setIoSchedulerHandler(sc -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(sc -> Schedulers.trampoline());
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        com.calravo.core.imageloader.ImageLoader.getInstance().init(app, false, new okhttp3.OkHttpClient());
        Host host = Robolectric.setupActivity(Host.class);
        ListFragment fragment = new ListFragment();
        fragment.setArguments(new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View root = fragment.getView();
        ((com.priletor.basebusiness.pullrefresh.PullRefreshView) root.findViewById(com.priletor.basebusiness.R.id.pull_refresh_view)).autoRefresh();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) root.findViewById(com.priletor.basebusiness.R.id.recycle_view);
        HeaderFooterRVAdapter adapter = (HeaderFooterRVAdapter) list.getAdapter();
        assertEquals(20 + 1, adapter.getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("row 0", ((TextView) list.getChildAt(0)).getText().toString());

        list.scrollToPosition(20);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        assertEquals(25 + 1, adapter.getItemCount());
        list.scrollToPosition(25);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView footerText = (TextView) list.findViewById(R.id.footer_text);
        assertEquals(View.VISIBLE, footerText.getVisibility());
        assertEquals(host.getString(R.string.footer_no_more), footerText.getText().toString());
            }

    public static class Host extends FragmentActivity implements HasSupportFragmentInjector {
        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            return instance -> {
                ListPresenter presenter = new ListPresenter();
                MvpDelegateMembersInjector.injectView(presenter, () -> (ListFragment) instance);
                BaseFragment_MembersInjector.injectPresenter((ListFragment) instance, () -> presenter);
            };
        }
    }

    public static class ListFragment extends RvFragment<ListPresenter> {
        @Override
        public View createHeaderView() {
            return null;
        }
    }

    public static class Row implements ViewTypeItem {
        final String text;

        Row(String text) {
            this.text = text;
        }

        @Override
        public String getViewType() {
            return RowDelegate.class.getName();
        }
    }

    public static class RowDelegate extends com.priletor.core.widget.recyclerview.ItemViewDelegate<Row, ListPresenter> {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void convert(com.priletor.core.widget.recyclerview.ViewHolder viewHolder, Row item, int position) {
            ((TextView) viewHolder.itemView).setText(item.text);
        }

        @Override
        public View getItemView() {
            TextView view = new TextView(getContext());
            view.setHeight(60);
            return view;
        }
    }

    static class Rows implements PagedData {
        int from;
        int count;
        String next;

        @Override
        public Map<String, String> getNext_query() {
            return next == null ? null : Collections.singletonMap("page", next);
        }

        @Override
        public boolean hasNextPage() {
            return next != null;
        }
    }

    static class Page extends BaseResponse<Rows> {
    }

    static class ListModel extends BaseRvModel<Page, ListPresenter, Row> {
        @Override
        public String getRequestTag() {
            return "http://localhost/";
        }

        @Override
        public Observable createObservable() {
            boolean first = "1".equals(getQuery().get("page"));
            Rows rows = new Rows();
            rows.from = first ? 0 : 20;
            rows.count = first ? 20 : 5;
            rows.next = first ? "2" : null;
            Page page = new Page();
            page.setStatus(0);
            page.setData(rows);
            return Observable.just(page);
        }

        @Override
        protected void handleData(Page response) {
            for (int i = 0; i < response.getData().count; i++) {
                items.add(new Row("row " + (response.getData().from + i)));
            }
        }
    }

    public static class ListPresenter extends BaseRvPresenter<ListFragment, ListModel, Page> {
        @Override
        public String createTemplate() {
            return "LIST";
        }

        @Override
        public Map<String, String> createParams() {
            return Collections.singletonMap("page", "1");
        }

        @Override
        protected ErrorHandler createErrorHandler() {
            return null;
        }

        @Override
        protected ListModel createDataProvider() {
            return new ListModel();
        }
    }
}
