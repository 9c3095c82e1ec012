package com.calravo.taodada.account.session;

import android.text.TextUtils;

import com.calravo.taodada.account.domain.LoginData;
import com.calravo.taodada.utils.CookieSyncUtils;
import com.priletor.core.CoreApplication;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.preference.SharedPreferenceStore;

/**
 * The signed-in user's id and token, kept in the preference store that ApiSigner signs requests
 * from ("uid", "token").
 */
public class UserSession {

    private static PreferenceStore store() {
        return new SharedPreferenceStore(CoreApplication.getAppContext());
    }

    public static String getUserId() {
        return store().getString("uid", "");
    }

    public static String getToken() {
        return store().getString("token", "");
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public static void saveLoginData(LoginData data) {
        if (data == null) return;
        store().putString("uid", data.getUid());
        store().putString("token", data.getToken());
        // pages opened from now on carry the login
        CookieSyncUtils.syncAllCookies(CoreApplication.getAppContext(), data.getToken());
    }

    public static void logout() {
        store().putString("uid", "");
        store().putString("token", "");
        CookieSyncUtils.clearAccessTokens(CoreApplication.getAppContext());
    }
}
