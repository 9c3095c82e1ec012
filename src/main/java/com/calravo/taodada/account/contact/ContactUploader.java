package com.calravo.taodada.account.contact;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.business.repository.IApiService;
import com.calravo.taodada.utils.ContactUtils;
import com.priletor.basebusiness.config.ApiConfig;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestContract;
import com.priletor.basebusiness.mvp.RequestPresenter;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The login screen's model. Sign-in itself goes through WeChat (WXEntryActivity); once the user is
 * signed in, this uploads the user's contacts with their numbers hashed (friend/phone/set).
 * Without READ_CONTACTS nothing is read or sent.
 */
public class ContactUploader extends RequestPresenter<RequestContract.Callback<BlankResponse>, BlankResponse> {

    @Override
    public String getRequestTag() {
        return ApiConfig.baseUrl;
    }

    /** The upload, or null without READ_CONTACTS; the contacts are read when it is subscribed to. */
    @Override
    public Observable createObservable() {
        final Context context = mContext.getApplicationContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return Observable.fromCallable(() -> ContactUtils.getValidContacts(context))
                .filter(contacts -> !contacts.isEmpty())
                .flatMap(contacts -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone_list", JsonUtils.toJson(contacts));
                    return getService(IApiService.class).uploadPhoneNum(ApiSigner.signCommonParams(params), params);
                });
    }

    /** Sends the contacts in the background; nothing waits for the answer. */
    public void upload() {
        Observable<?> upload = createObservable();
        if (upload != null) {
            upload.subscribeOn(Schedulers.io()).subscribe(
                    result -> Logger.info("ContactUploader", "contacts uploaded"),
                    error -> Logger.error("ContactUploader", "contacts upload failed", error));
        }
    }
}
