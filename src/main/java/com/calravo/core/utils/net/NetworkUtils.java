package com.calravo.core.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.priletor.core.network.retrofit.OkHttpClientFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络工具类
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** true when the active network is connected */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return "wifi".equals(getNetworkType(context));
    }

    /** "wifi", "mobile", "other" for any other connected network, "none" without one */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    /** As getNetworkType, but a mobile network is told as "2g", "3g", "4g", "5g" or "mobile". */
    public static String getNetworkTypeDetail(Context context) {
        String type = getNetworkType(context);
        if (!"mobile".equals(type)) {
            return type;
        }
        switch (getActiveNetworkInfo(context).getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /** The first IPv4 address of an interface that is up and not loopback, or "". */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no readable interface
        }
        return "";
    }

    /** The public address lookup service: it answers {"ip", "geo", "carrier"} for the address a request comes from. */
    private static final String PUBLIC_NETWORK_INFO_URL = "https://ip-lookup.example/ipinfo";

    /**
     * {public IP, geographic info, carrier} as the lookup service saw this device: one request on
     * the client that all the app's clients derive from, on the caller's thread. All three are ""
     * when the lookup fails.
     */
    public static String[] getPublicNetworkInfo() {
        Request request = new Request.Builder().url(PUBLIC_NETWORK_INFO_URL).build();
        try (Response response = OkHttpClientFactory.create().getClient().newCall(request).execute()) {
            JSONObject info = new JSONObject(response.body().string());
            return new String[]{info.optString("ip"), info.optString("geo"), info.optString("carrier")};
        } catch (IOException | JSONException e) {
            return new String[]{"", "", ""};
        }
    }
}
