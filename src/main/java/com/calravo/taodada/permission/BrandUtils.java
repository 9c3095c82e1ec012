/*
 * Normalises the device manufacturer to a fixed spelling for five brands so other code can compare
 * brand names reliably; the three is* helpers test that normalised value ignoring case.
 */
package com.calravo.taodada.permission;

import android.os.Build;

public class BrandUtils {
    static final String manufacturer = Build.MANUFACTURER;

    public static String getBrand() {
        String brand = manufacturer;

        // Matching ignores case, e.g. "Xiaomi" becomes "XIAOMI"; any other manufacturer, such as
        // "samsung", is returned unchanged.
        if ("HUAWEI".equalsIgnoreCase(manufacturer)) {
            brand = "HUAWEI";
        } else if ("OPPO".equalsIgnoreCase(manufacturer)) {
            brand = "OPPO";
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            brand = "vivo";
        } else if ("XIAOMI".equalsIgnoreCase(manufacturer)) {
            brand = "XIAOMI";
        } else if ("meizu".equalsIgnoreCase(manufacturer)) {
            brand = "meizu";
        }

        return brand;
    }

    public static boolean isXiaomi() {
        return getBrand().equalsIgnoreCase("XIAOMI");
    }

    public static boolean isOppo() {
        return getBrand().equalsIgnoreCase("OPPO");
    }

    public static boolean isMeizu() {
        return getBrand().equalsIgnoreCase("meizu");
    }
}
