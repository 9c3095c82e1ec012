package com.calravo.core.view;

/**
 * A view that a {@link com.calravo.core.presenter.BasePresenter} drives.
 */
public interface BaseView {
}
