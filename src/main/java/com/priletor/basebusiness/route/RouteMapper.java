package com.priletor.basebusiness.route;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由转换映射器
 */
public final class RouteMapper {
    /**
     * Several names share one path, so containsValue checks the set of paths, not a single name.
     */
    private static final Map<String, String> routes = new HashMap<>();

    static {
        routes.put("WEB", "/web/");
        routes.put("SHOPLOGIN", "/user/login");
        routes.put("HOME", "/home/");
        routes.put("NATIVE_CUSTOMER", "/native_customer/");
        routes.put("NETWORK_DIAGNOSE", "/network/diagnose");

        routes.put("CHUCHUITEM", "/microshop/product_detail");
        routes.put("PRODUCT_PROMOTE_QR", "/microshop/product_promote_qr");

        routes.put("TENCENT_CUSTOMER", "/home/");
        routes.put("NATIVE_CONVERSATION", "/home/");
        routes.put("PRODUCT_MATERIAL", "/microshop/product_detail");
        routes.put("AFP", "/web/");
        routes.put("MESSAGE_CENTER", "/message_center/");
    }

    public static String resolvePath(String name) {
        return resolvePathOrDefault(name, "/home/");
    }

    /**
     * An unknown name falls back to defaultPath only when that is itself a mapped path. ("X",
     * "/web/") gives "/web/", while ("X", "/foo") gives "/home/".
     */
    public static String resolvePathOrDefault(String name, String defaultPath) {
        String path = routes.get(name);
        return TextUtils.isEmpty(path)
                ? (TextUtils.isEmpty(defaultPath) || !routes.containsValue(defaultPath) ? "/home/" : defaultPath)
                : path;
    }


}
