/*
 * Reads the numeric ccj_client_type query parameter from a URL and checks it against a few
 * constants. getClientType does the parsing and yields 0 for any URL it cannot use. The two
 * boolean checks build on it, and both pass the value through normalizeClientType first, which
 * turns anything outside 0..3 into 0.
 */
package com.priletor.basebusiness.clienttype;

import android.net.Uri;
import android.text.TextUtils;

import com.calravo.core.utils.uri.UriUtils;

public class ClientTypeUtils {
    /**
     * clientType 最大值
     */
    private static final int CLIENT_TYPE_MAX = 3;

    /**
     * 非法 clientType
     */
    private static final int CLIENT_TYPE_INVALID = 0;

    /**
     * 默认 clientType
     */
    private static final int CLIENT_TYPE_DEFAULT = 0;

    /**
     * 外部 clientType
     * */
    private static final int CLIENT_TYPE_OUTER = 1;

    /**
     * 解析 url 中的 ccj_client_type
     *
     * @return ccj_client_type
     */
    public static int getClientType(String url) {
        // Each of these returns 0: empty input, an unparsable URI, a URI without a host, a missing
        // parameter and a non-numeric value. A numeric value is returned as is, so "7" yields 7
        // here and is only folded to 0 later.
        if (TextUtils.isEmpty(url)) {
            return CLIENT_TYPE_INVALID;
        }
        Uri uri = UriUtils.parseUri(url);
        if (uri == null) {
            return CLIENT_TYPE_INVALID;
        }
        String host = uri.getHost();
        if (host == null) {
            return CLIENT_TYPE_INVALID;
        }
        String rawClientType = uri.getQueryParameter("ccj_client_type");
        if (TextUtils.isEmpty(rawClientType)) {
            return CLIENT_TYPE_INVALID;
        }
        int clientType;
        try {
            clientType = Integer.parseInt(rawClientType);
        } catch (Exception e) {
            clientType = CLIENT_TYPE_INVALID;
        }
        return clientType;
    }

    /**
     * url 中的 client_type 是否为默认或外部类型
     */
    public static boolean isClientTypeAllowed(String url) {
        int clientType = getClientType(url);
        return isValidClientType(clientType);
    }

    /**
     * 目前总是返回 true
     */
    public static boolean isClientTypeAllowedByUrl(String url){
        return checkClientType(getClientType(url));
    }

    /**
     * Because the invalid and default values are both 0, a missing or out-of-range type passes
     * this check. For example, 4 becomes 0 and is allowed and 1 is allowed, while 2 and 3 stay as
     * they are and fail.
     */
    public static boolean isValidClientType(int clientType) {
        clientType = ClientTypeUtils.normalizeClientType(clientType);
        return clientType == CLIENT_TYPE_DEFAULT || clientType == CLIENT_TYPE_OUTER;
    }

    public static boolean checkClientType(int clientType){
        clientType = ClientTypeUtils.normalizeClientType(clientType);
        return true;
    }

    public static int normalizeClientType(int clientType) {
        if (clientType > CLIENT_TYPE_MAX || clientType < CLIENT_TYPE_INVALID) {
            clientType = CLIENT_TYPE_DEFAULT;
        }
        return clientType;
    }
}
