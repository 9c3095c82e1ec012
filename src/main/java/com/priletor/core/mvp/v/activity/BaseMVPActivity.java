/*
 * Base activity for MVP pages; injection supplies its presenter. onCreate sets the layout, binds
 * views, passes the intent extras to both the page and the presenter, then runs initViews,
 * initListener and initData in that order. Later lifecycle callbacks reach the presenter after
 * super, except finish and onDestroy, which tell the presenter first. The activity also serves as
 * the presenter's MvpView, offering toasts and a loading indicator that subclasses create on first
 * use.
 */
package com.priletor.core.mvp.v.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calravo.core.utils.toast.ToastUtils;
import com.priletor.core.mvp.base.MvpDelegate;
import com.priletor.core.mvp.v.MvpView;
import com.priletor.core.mvp.v.loading.LoadingView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

/**
 * An injected page that is the view of its presenter (an MvpDelegate): it lays out
 * getLayoutId(), binds its views, hands its arguments on and forwards its lifecycle.
 */
public abstract class BaseMVPActivity<P extends MvpDelegate> extends DaggerAppCompatActivity implements MvpView {

    /**
     * Injected. Every forward checks it for null, so a page without a presenter still runs.
     */
    @Inject
    protected P presenter;

    private Unbinder unbinder;
    private LoadingView loadingView;
    /**
     * Set at the very start of onDestroy, before the presenter is told. isViewDestroyed therefore
     * already reports true to code running inside presenter.onDestroy.
     */
    private boolean destroyed;

    public abstract int getLayoutId();

    /**
     * The page's own arguments (the intent's extras); restore tells a recreated page.
     */
    public void setArguments(Bundle arguments, boolean restore) {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    /**
     * Returns null by default, which makes showLoadingDialog and dismissLoadingDialog do nothing.
     * Subclasses override it to get an indicator.
     */
    protected LoadingView createLoadingView() {
        return null;
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Null when the intent carried no extras; both setArguments receivers then get that null.
        Bundle arguments = getIntent().getExtras();
        // restore is true only when the activity is recreated with a saved state.
        setArguments(arguments, savedInstanceState != null);
        if (presenter != null) {
            // The presenter always gets true as its second argument, whatever the restore state.
            presenter.setArguments(arguments, true);
            presenter.initDelegate();
            // The presenter sees its view as created after the layout is set and views are bound,
            // but before initViews and the rest run.
            presenter.onViewCreated(savedInstanceState);
        }
        initViews();
        initListener();
        initData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (presenter != null) {
            presenter.onPostCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        if (presenter != null) {
            presenter.onNewIntent();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish, so the activity is not yet marked as finishing when the
        // presenter reacts.
        if (presenter != null) {
            presenter.onFinish();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (presenter != null) {
            presenter.onDestroy();
        }
        // The indicator exists only if showLoadingDialog ever created one. Unbinding comes after
        // the presenter's onDestroy, so bound views are still reachable there.
        if (loadingView != null) {
            loadingView.releaseLoading();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public boolean isViewDestroyed() {
        return destroyed;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void showLoadingDialog() {
        // Created on first use and kept. If createLoadingView returns null, it is asked again on
        // the next call.
        if (loadingView == null) {
            loadingView = createLoadingView();
        }
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }
}
