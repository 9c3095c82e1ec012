package com.priletor.basebusiness.helper;

import android.content.Context;

import com.calravo.core.utils.app.AppUtils;

/**
 * Names the app's own folder under the shared "saved" directory.
 */
public class SaveDirHelper {

    public static String getFolderName(Context context) {
        return AppUtils.getAppName(context).replace('/', '_');
    }
}
