package com.calravo.taodada.config;

import android.content.Context;
import android.text.TextUtils;

import com.calravo.core.utils.preference.PreferenceUtils;

/**
 * app 共享参数缓存
 *
 */
public class AppPrefs {

    /**
     * 保存分享描述
     *
     * @param context     上下文
     * @param description 描述
     */
    public static void setMutiShareDescription(Context context, String description) {
        PreferenceUtils.putString(context, "key_muti_share_description", description);
    }

    /**
     * 获取分享描述
     *
     * @param context 上下文
     * @return 描述
     */
    public static String getMutiShareDescription(Context context) {
        return PreferenceUtils.getString(context,
                "key_muti_share_description",
                "");
    }

    /**
     * 是否有版本更新
     *
     * @param context    上下文
     * @param hasVersion 有无版本更新
     */
    public static void setHasVersionUpdate(Context context, boolean hasVersion) {
        PreferenceUtils.putBoolean(context, "key_has_version_update", hasVersion);
    }

    /**
     * 设置推送token
     *
     * @param context 上下文
     * @param token   token
     */
    public static void setPushToken(Context context, String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        PreferenceUtils.putString(context, "push_token", token);
    }

    /**
     * 获取推送token
     *
     * @param context 上下文
     * @return token
     */
    public static String getPushToken(Context context) {
        return PreferenceUtils.getString(context, "push_token", "");
    }
}
