/*
 * Resolves the download provider's authority once, when the class loads, and builds the
 * my_downloads and all_downloads content URIs from it. It also sorts numeric download status codes
 * into final and error ranges. The authority is read from an AUTHORITY field of the first
 * PackageFlag class found under the support packages.
 */
package com.calravo.core.download.provider;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.calravo.core.SupportPackages;
import com.calravo.core.utils.log.Logger;

import java.lang.reflect.Field;

/**
 * Content URIs of the download provider and helpers for download status codes.
 * The provider authority is read from the AUTHORITY field of the app's PackageFlag class.
 */
public final class DownloadContract implements BaseColumns {
    /**
     * Static initializers run in textual order, so this must stay above the URI fields, which read
     * it.
     */
    public static final String authority = findAuthority();

    private static final String findAuthority() {
        String authority = "";
        // Packages are tried in order. A missing class or field only prints a stack trace before
        // the next package is tried, and the first field found ends the search.
        for (String supportPackage : SupportPackages.packageNames) {
            String className = supportPackage + ".pkgflag.PackageFlag";
            Class c = null;
            try {
                c = Class.forName(className);
                if (c != null) {
                    Field field = c.getDeclaredField("AUTHORITY");
                    if (field != null) {
                        authority = (String) field.get("AUTHORITY");
                        break;
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(authority)) {
            Logger.error(DownloadContract.class.getSimpleName(), "please add supportPackage into corelib's build.gradle and add class PackageFlag into main app's pkgflag.");
        }
        return authority;
    }

    public static final Uri myDownloadsUri = Uri.parse("content://" + authority + "/" + "my_downloads");
    public static final Uri allDownloadsUri = Uri.parse("content://" + authority + "/" + "all_downloads");

    private DownloadContract() {
    }

    /**
     * For example, 204 and 404 give true, while 190 and 304 give false.
     */
    public static boolean isStatusSuccessOrError(int status) {
        return (status >= 200 && status < 300) || (status >= 400 && status < 600);
    }

    public static boolean isStatusError(int status) {
        return (status >= 400 && status < 600);
    }
}
