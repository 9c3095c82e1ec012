/*
 * A fragment base that creates its presenter in onCreate, before any view exists, and connects the
 * presenter to the fragment and to the view from provideView before passing it the saved state.
 * onCreateView then builds the layout and calls the subclass hooks. Resume, pause and destroy go
 * to the same presenter after the framework's own handling.
 */
package com.calravo.imlib.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calravo.core.fragment.BaseCoreFragment;
import com.calravo.core.view.BaseView;
import com.calravo.taodada.view.ViewFinder;

/**
 * Fragment that inflates its layout, binds its views through {@link #viewFinder} and hands its
 * lifecycle to the presenter it provides.
 */
public abstract class BaseCoreMVPFragment extends BaseCoreFragment {

    protected ViewFinder viewFinder;

    private BasePresenter presenter;

    protected abstract BasePresenter providePresenter();

    protected abstract BaseView provideView();

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListeners();

    public void initData(Bundle bundle) {
    }

    public void scrollToTop(boolean smoothScroll) {
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be non-null, because onResume, onPause and onDestroy call it without
        // a check.
        presenter = providePresenter();
        // The host activity is passed as null, so BasePresenter.getContext resolves the activity
        // through this fragment's getActivity().
        presenter.attachHost(null, this);
        presenter.attachView(provideView());
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // viewFinder is created before initViews so subclasses can look up views there; it stays
        // null until onCreateView runs.
        viewFinder = new ViewFinder(view);
        initViews();
        // initData receives savedInstanceState, which is null on a first creation. It runs after
        // initViews and before initListeners.
        initData(savedInstanceState);
        initListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
