/*
 * Writes app identity and token cookies into the cookie store through CookieHelper for four fixed
 * domains. syncAllCookies sets client, version, package, partner and token cookies on each domain,
 * while clearAccessTokens overwrites only the access_token cookie with an empty value on those
 * same domains.
 */
package com.calravo.taodada.utils;

import android.content.Context;

import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.utils.cookie.CookieHelper;
import com.calravo.core.utils.text.StringUtils;

public class CookieSyncUtils {
    /**
     * This domain list must match the one in syncAllCookies, or a token set on a domain missing
     * here would be left in place.
     */
    public static void clearAccessTokens(Context context) {
        setAccessTokenCookie(context, ".guide-site.example");
        setAccessTokenCookie(context, ".store-site.example");
        setAccessTokenCookie(context, ".partner-site.example");
        setAccessTokenCookie(context, ".mall-site.example");
    }


    public static void syncAllCookies(Context context, String token) {
        setDomainCookies(context, ".guide-site.example", token);
        setDomainCookies(context, ".store-site.example", token);
        setDomainCookies(context, ".partner-site.example", token);
        setDomainCookies(context, ".mall-site.example", token);
    }

    /**
     * Writes "access_token = " with an empty value; other cookies on the domain are untouched.
     */
    public static void setAccessTokenCookie(Context context, String domain) {
        String cookieName = "access_token = ";
        String cookieValue = "";
        CookieHelper.setCookie(context, domain, cookieName + cookieValue);
    }

    /**
     * An empty token only logs an error and writes no access_token, so a token set earlier for the
     * domain is kept; clearAccessTokens is the way to blank it.
     */
    public static void setDomainCookies(Context context, String domain, String token) {
        String cookieName = "client_type = ";
        String cookieValue = "android";
        CookieHelper.setCookie(context, domain, cookieName + cookieValue);
        cookieName = "version = ";
        cookieValue = AppVersion.getVersion(context);
        CookieHelper.setCookie(context, domain, cookieName + cookieValue);
        cookieName = "package = ";
        cookieValue = context.getPackageName();
        CookieHelper.setCookie(context, domain, cookieName + cookieValue);

        cookieName = "app_partner_name = ";
        cookieValue = "taodada";
        CookieHelper.setCookie(context, domain, cookieName + cookieValue);
        cookieName = "app_partner_id = ";
        cookieValue = "26";
        CookieHelper.setCookie(context, domain, cookieName + cookieValue);
        if (!StringUtils.isEmpty(token)) {
            cookieName = "access_token = ";
            cookieValue = token;
            CookieHelper.setCookie(context, domain, cookieName + cookieValue);
        } else {
            Logger.error("token", "token is null");
        }
    }
}
