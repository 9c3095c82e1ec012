package com.priletor.basebusiness.helper;

import android.content.Context;

import com.priletor.basebusiness.R;

/**
 * The hint appended to "please log in" messages, telling the user where to log in.
 */
public class LoginHintHelper {

    public static String getLoginHint(Context context) {
        return context.getString(R.string.bb_login_hint);
    }
}
