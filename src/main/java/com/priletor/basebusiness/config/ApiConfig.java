package com.priletor.basebusiness.config;

public class ApiConfig {

    public static String baseUrl = "https://api.shop.example/";

    private static boolean masterEnabled = false;

    /**
     * Rewrites baseUrl on every call; a value read before the switch keeps the old host.
     */
    public static void setMasterEnabled(boolean enabled) {
        masterEnabled = enabled;
        if (masterEnabled)
            baseUrl = "http://master.api.shop.example/";
        else
            baseUrl = "https://api.shop.example/";
    }

}
