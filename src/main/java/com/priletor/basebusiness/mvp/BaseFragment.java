/*
 * Ties a fragment's lifecycle to its injected presenter. onCreateView inflates and binds.
 * onViewCreated passes the arguments and starts the presenter before the subclass hooks run. Each
 * later lifecycle callback is forwarded when a presenter is present. viewDestroyed is false only
 * between onCreateView and onDestroyView. The loading dialog is made on first use and released
 * with the view.
 */
package com.priletor.basebusiness.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calravo.core.utils.toast.ToastUtils;
import com.priletor.basebusiness.widget.LoadingDialog;
import com.priletor.core.mvp.base.MvpDelegate;
import com.priletor.core.mvp.v.MvpView;
import com.priletor.core.mvp.v.loading.LoadingView;
import com.priletor.core.preference.PreferenceStore;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import dagger.android.support.DaggerFragment;

import javax.inject.Inject;

/**
 * An injected fragment that is the view of its presenter (an MvpDelegate): it inflates
 * getLayoutId(), binds its views, hands its arguments on and forwards its lifecycle.
 */
public abstract class BaseFragment<P extends MvpDelegate> extends DaggerFragment implements MvpView {

    @Inject
    protected P presenter;

    /**
     * Package-private so BaseFragment_MembersInjector, in this package, can assign it.
     */
    PreferenceStore cacheManager;

    private Unbinder unbinder;
    private LoadingView loadingView;
    /**
     * Starts true, so before the first onCreateView the fragment reads as destroyed.
     */
    private boolean viewDestroyed = true;

    public abstract int getLayoutId();

    /**
     * The fragment's own arguments (getArguments()); restore tells a recreated fragment.
     */
    public void setArguments(Bundle arguments, boolean restore) {
    }

    /**
     * initViews, initScrollListeners and refreshData run in that order at the end of
     * onViewCreated, after the presenter has its arguments and is initialised.
     */
    public void initViews() {
    }

    public void initScrollListeners() {
    }

    public void refreshData() {
    }

    public P getPresenter() {
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The unbinder is kept so onDestroyView can null the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        viewDestroyed = false;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // restore is true only when the fragment is recreated from saved state; the presenter then
        // gets the same arguments with the current user-visible hint.
        setArguments(arguments, savedInstanceState != null);
        if (presenter != null) {
            presenter.setArguments(arguments, getUserVisibleHint());
            // initDelegate comes before the presenter's onViewCreated, and both come before the
            // subclass hooks, so the hooks find a presenter that is set up.
            presenter.initDelegate();
            presenter.onViewCreated(savedInstanceState);
        }
        initViews();
        initScrollListeners();
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // Set first, so anything that checks isViewDestroyed during teardown already sees the view
        // as gone before the dialog is released and the fields are unbound.
        viewDestroyed = true;
        if (loadingView != null) {
            loadingView.releaseLoading();
            loadingView = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is told before super.onDestroy runs.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void showLoadingDialog() {
        // Made only while attached to an activity; when detached it stays null and the call does
        // nothing.
        if (loadingView == null && getActivity() != null) {
            loadingView = new LoadingDialog(getActivity());
        }
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Hides without releasing, so the same dialog is shown again next time; onDestroyView
        // releases it.
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }
}
