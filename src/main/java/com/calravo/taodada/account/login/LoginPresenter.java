package com.calravo.taodada.account.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.taodada.account.contact.ContactUploader;
import com.calravo.taodada.wxapi.WXEntryActivity;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;

/**
 * Signs in through WeChat; once signed in, uploads the user's contacts (ContactUploader) and opens the page that asked for the login
 * (DEST_PAGE_PATH with DEST_PAGE_BUNDLE) unless told only to close (DEST_PAGE_FINISH, the default).
 */
public class LoginPresenter extends BaseResponsePresenter<LoginView, ContactUploader, BlankResponse> {

    private String redirectPath;
    private Bundle extras;
    private boolean skipRedirect = true;

    public void setRedirectPath(String redirectPath) {
        this.redirectPath = redirectPath;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setSkipRedirect(boolean skipRedirect) {
        this.skipRedirect = skipRedirect;
    }

    public void login() {
        WXEntryActivity.getAccessCode(getActivity());
    }

    public void onLoginSuccess() {
        presenter.upload();
        if (getActivity() == null) {
            return;
        }
        if (!skipRedirect && !TextUtils.isEmpty(redirectPath)) {
            ARouter.getInstance().build(redirectPath).with(extras).navigation(getActivity());
        }
        getActivity().finish();
    }
}
