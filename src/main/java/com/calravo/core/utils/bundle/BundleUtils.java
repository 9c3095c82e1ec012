/*
 * Reads a string from a Bundle, returning an empty string rather than null whenever the bundle,
 * the key or the stored value is null or empty.
 */
package com.calravo.core.utils.bundle;

import android.os.Bundle;
import android.text.TextUtils;

public class BundleUtils {

    public static String getBundleString(Bundle bundle, String key) {
        if(bundle == null) {
            return "";
        }
        
        if(TextUtils.isEmpty(key)) {
            return "";
        }
        
        String value = bundle.getString(key);
        
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
