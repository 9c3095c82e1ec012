/*
 * Classifies the device by brand and Android version. The brand sets are checked with
 * case-sensitive contains on BrandUtils.getBrand(), which works only because that method returns
 * fixed spellings matching the entries here.
 */
package com.calravo.taodada.permission;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RomUtils {
    private static String[] specialBrands = {"XIAOMI", "meizu"};
    private static Set<String> specialBrandSet = new HashSet<>(Arrays.asList(specialBrands));

    private static String[] extendedBrands = {"XIAOMI", "meizu", "OPPO"};
    private static Set<String> extendedBrandSet = new HashSet<>(Arrays.asList(extendedBrands));

    public static boolean isSpecialBrand() {
        return specialBrandSet.contains(BrandUtils.getBrand());
    }

    public static boolean isExtendedBrand() {
        return extendedBrandSet.contains(BrandUtils.getBrand());
    }

    public static boolean isExtendedBrandPreMarshmallow() {
        return isExtendedBrand() && isPreMarshmallow();
    }

    /**
     * Xiaomi counts as pre-Marshmallow on any API below 23, other brands only on API 21 or 22, so
     * an OPPO on API 19 gives false.
     */
    public static boolean isPreMarshmallow() {
        if (BrandUtils.isXiaomi()) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        } else {
            return isLollipopVersion();
        }
    }

    public static boolean isLollipopVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

}
