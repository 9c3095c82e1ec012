package com.calravo.taodada.account.contact;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestContract;
import com.priletor.basebusiness.mvp.RequestPresenter;

import io.reactivex.Observable;

/**
 * The login screen's model. Sign-in itself goes through WeChat (WXEntryActivity), so it makes no
 * request of its own.
 */
public class ContactUploader extends RequestPresenter<RequestContract.Callback<BlankResponse>, BlankResponse> {

    @Override
    public String getRequestTag() {
        return null;
    }

    @Override
    public Observable createObservable() {
        return null;
    }
}
