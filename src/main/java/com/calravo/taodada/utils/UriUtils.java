package com.calravo.taodada.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {
    /**
     * Returns null for null or empty input; otherwise parses the string and rebuilds the Uri
     * through its builder.
     */
    public static Uri parseUri(String uriStr) {
        Uri uri = null;
        if(!TextUtils.isEmpty(uriStr)) {
            uri = Uri.parse(uriStr);
            Uri.Builder builder = uri.buildUpon();
            uri = builder.build();
        }
        return uri;
    }

}
