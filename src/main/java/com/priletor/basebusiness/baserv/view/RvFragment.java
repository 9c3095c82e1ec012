/*
 * Base list screen whose fixed layout holds header and footer containers, a pull-to-refresh frame,
 * a RecyclerView and an EmptyView, and which forwards user actions to a BaseRvPresenter. Pulling
 * down and retrying call the presenter's guarded refresh, and onLoadMore asks it for the next
 * page. The presenter calls back into showData, notifyDataChanged and the placeholder methods
 * here, since the fragment is its own EmptyViewCallback. The adapter is built on the first
 * showData around the model's item list, with an optional header and the shared footer loading
 * view, and later calls only notify it. Fresco image loading is paused while the list settles
 * after a fling and resumed otherwise.
 */
package com.priletor.basebusiness.baserv.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.priletor.basebusiness.R;
import com.priletor.basebusiness.R2;
import com.priletor.basebusiness.baserv.presenter.BaseRvPresenter;
import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.basebusiness.pullrefresh.PullRefreshView;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.basebusiness.view.emptyview.EmptyViewCallBack;
import com.priletor.core.widget.recyclerview.BaseRVMultiAdapter;
import com.priletor.core.widget.recyclerview.HeaderFooterRVAdapter;
import com.priletor.core.widget.recyclerview.OnScrollListener;
import com.priletor.core.widget.recyclerview.RvItem;
import com.priletor.core.widget.recyclerview.footerview.FooterLoadingView;
import com.priletor.core.widget.recyclerview.footerview.FooterView;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.List;

public abstract class RvFragment<T extends BaseRvPresenter> extends BaseFragment<T> implements RvView,
        EmptyViewCallback, EmptyViewCallBack, OnScrollListener.ScrollCallback, PtrHandler {

    @BindView(R2.id.root_header)
    protected LinearLayout mRootHeaderView;
    @BindView(R2.id.root_footer)
    protected LinearLayout mRootFooterView;
    @BindView(R2.id.pull_refresh_view)
    protected PullRefreshView mPullRefreshView;
    @BindView(R2.id.recycle_view)
    protected RecyclerView mRecyclerView;
    @BindView(R2.id.error_view)
    protected EmptyView mEmptyView;
    protected HeaderFooterRVAdapter adapter;
    protected FooterLoadingView footerLoadingView;
    private OnScrollListener scrollListener;

    @Override
    public int getLayoutId() {
        return R.layout.bs_fragment_rvpage;
    }

    @Override
    public void initViews() {
        // Without a presenter the hosting activity is finished and no views are wired.
        if (getPresenter() == null) {
            getActivity().finish();
            return;
        }

        mPullRefreshView.setPtrHandler(this);
        mEmptyView.setEmptyViewCallBack(this);

        // Created here so that showData adds this same footer instance to the adapter.
        footerLoadingView = (FooterLoadingView) createFooterLoadingView();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initScrollListeners() {
        // The first listener reports to this fragment as its ScrollCallback; triggerScrollCheck
        // resets it.
        scrollListener = new OnScrollListener(this);
        mRecyclerView.addOnScrollListener(scrollListener);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Images load while the list is idle or dragged and pause only while it
                    // settles after a fling.
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 恢复 Fresco 加载图片

                        Fresco.getImagePipeline().resume();
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //  暂停加载图片
                        Fresco.getImagePipeline().pause();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The pull-to-refresh gesture starts only when the RecyclerView's content can be pulled
        // down, as PtrDefaultHandler decides.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (presenter == null) {
            return;
        }
        // Resets the scroll listener before reloading so that its scroll state starts over for the
        // new data.
        triggerScrollCheck();
        presenter.refreshIfParamsValid();
    }

    @Override
    public EmptyViewCallback getEmptyViewCallback() {
        return this;
    }

    @Override
    public PullRefreshCallback createPullRefreshCallback() {
        // A new object on every call; setRefreshEnabled is ignored, and finishRefresh ends the
        // pull animation.
        return new PullRefreshCallback() {
            @Override
            public void setRefreshEnabled(boolean enabled) {
            }

            @Override
            public void finishRefresh() {
                if (mPullRefreshView != null) {
                    mPullRefreshView.refreshComplete();
                }
            }

        };
    }

    @Override
    public FooterView createFooterLoadingView() {
        // Created once and kept, so the presenter and the adapter share the same footer.
        if (footerLoadingView == null) {
            footerLoadingView = new FooterLoadingView(getActivity());
        }
        return footerLoadingView;
    }

    @Override
    public void showData(List<RvItem> list) {
        // Only the first call builds the adapter around the given list; later calls just notify
        // it, so the adapter shows whatever that list object now holds.
        if (adapter == null) {
            BaseRVMultiAdapter multiAdapter = new BaseRVMultiAdapter<>(getActivity(), list);
            multiAdapter.setPresenter(presenter);
            adapter = new HeaderFooterRVAdapter<>(getActivity(), multiAdapter);
            // The header is added only when the subclass returns one.
            if (createHeaderView() != null) {
                adapter.addHeaderView(createHeaderView());
            }
            adapter.addFooterView(footerLoadingView);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageStatus(int status, int retry) {
    }

    @Override
    public void onPageStatusWithFlag(int pageStatus, int showStatus, boolean haveHeader) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resumes image loading in case a fling paused it before the fragment was paused.
        Fresco.getImagePipeline().resume();
    }

    @Override
    public void onRetry() {
        // Retrying from the EmptyView goes through the same parameter check as a pull-down.
        presenter.refreshIfParamsValid();
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.requestNextPage();
        }
    }

    @Override
    public void onPullStatusChanged(boolean isTopAndIdle) {
    }

    public abstract View createHeaderView();

    public void triggerScrollCheck() {
        if (scrollListener != null) {
            scrollListener.reset();
        }
    }

    @Override
    public void showContent() {
        if (mEmptyView == null) {
            return;
        }
        mEmptyView.showContent();
    }

    @Override
    public void showErrorView() {
        if (mEmptyView == null) {
            return;
        }
        mEmptyView.showServerError();
    }

    @Override
    public void showAbnormalView() {
        if (mEmptyView == null) {
            return;
        }

        // Abnormal states use the same server-error display as network errors.
        mEmptyView.showServerError();
    }

    @Override
    public void showEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        // Shows the empty state and then its image.
        mEmptyView.showEmpty();
        mEmptyView.showImage();
    }
}
