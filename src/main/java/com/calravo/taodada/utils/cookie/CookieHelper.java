/*
 * Stores one cookie string for a URL in the WebView cookie store and syncs it to storage; any
 * exception is printed and swallowed, so callers get no failure signal.
 */
package com.calravo.taodada.utils.cookie;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieHelper {
    
    public static void setCookie(Context context, String url,String value) {
        try{
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url,value);
            CookieSyncManager.getInstance().sync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
