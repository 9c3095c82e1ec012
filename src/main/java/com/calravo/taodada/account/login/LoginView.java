package com.calravo.taodada.account.login;

import com.priletor.basebusiness.mvp.BaseContract;

/**
 * The login page as its presenter sees it.
 */
public interface LoginView extends BaseContract.BaseView {
}
