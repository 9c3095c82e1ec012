package com.calravo.core.utils.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Map;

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

    /** The uri as a string, null for null */
    public static String uriToString(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    /**
     * The file path of a file:// (or scheme-less) uri, or of a content:// uri that the media
     * store knows; null otherwise.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** key=value pairs joined by '&', keys and values URL-encoded as UTF-8 (a null value as "") */
    public static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

}
