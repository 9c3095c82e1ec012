/*
 * Gets one device location as a "latitude,longitude" string and reports it, or a numbered error,
 * through LocationCallback. requestPermissionAndLocate asks for location permission at runtime
 * when needed, then hands off to locateByProvider. locateByProvider picks an enabled provider and
 * answers at once from the last known fix, or else listens for updates until the first fix or a
 * provider shutdown. Error codes are 1 for refused permission, 2 for a missing location service, 3
 * for no usable provider and 4 for a provider disabled while waiting. Every callback call is
 * null-checked, so a null callback is accepted.
 */
package com.priletor.basebusiness.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import io.reactivex.functions.Consumer;

import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class LocationHelper {

    private static final String logTag = "b";

    /**
     * At most one of the two methods is called per request; if no fix and no provider shutdown
     * ever arrive, neither is called.
     */
    public interface LocationCallback {
        void onLocationSuccess(String latLng);

        void onLocationError(int statusCode, String message);
    }

    public static void requestLocation(Activity activity, LocationCallback callback) {
        requestPermissionAndLocate(activity, callback);
    }

    public static void requestPermissionAndLocate(final Activity activity, final LocationCallback callback) {
        // The permission request happens only on API 23 and later, and only when neither fine nor
        // coarse permission is held; holding either one goes straight to locating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new RxPermissions(activity)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {

                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // A refusal shows a toast and also reports error 1 with the same text.
                            if(granted) {
                                locateByProvider(activity, callback);
                            } else {
                                ToastUtils.show(activity, "请开启您的位置权限！");

                                if(callback != null) {
                                    callback.onLocationError(1, "请开启您的位置权限！");
                                }
                            }
                        }
                    });
        } else { // 不需要动态权限，直接获取位置
            locateByProvider(activity, callback);
        }
    }

    @SuppressLint("MissingPermission")
    private static void locateByProvider(Activity activity, final LocationCallback callback) { // 全局参数，在内部类中使用
        // The listener below shares this builder and appends the coordinates to it; it holds at
        // most one pair because the listener appends only once.
        final StringBuilder sb = new StringBuilder();

        final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            if (callback != null) {
                callback.onLocationError(2, "获取定位服务失败");
            }
            return;
        }

        // 获取已经开启的定位服务
        List<String> providers = locationManager.getProviders(true);
        if (CollectionUtils.isEmpty(providers)) {
            if (callback != null) {
                callback.onLocationError(3, "没有开启位置服务");
            }
            return;
        }

        String providerName;
        // The network provider wins whenever both it and GPS are enabled; if only other providers
        // are enabled, the result is error 3.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) { // 使用网络定位
            Logger.debug(logTag, "使用网络定位");
            providerName = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) { // 使用GPS定位
            Logger.debug(logTag, "使用GPS定位");
            providerName = LocationManager.GPS_PROVIDER;
        } else { // 没有可用的位置提供器
            Logger.debug(logTag, "没有开启位置服务");
            if (callback != null) {
                callback.onLocationError(3, "没有开启位置服务");
            }
            return;
        }
        // A cached fix from the chosen provider is reported at once and no updates are requested.
        Location location = locationManager.getLastKnownLocation(providerName);
        if (location != null) {
            sb.append(location.getLatitude()).append(",").append(location.getLongitude());
            if (callback != null) {
                callback.onLocationSuccess(sb.toString());
            }
        } else { // 监视地理位置变化
            // 参数：1、位置提供器，2、通知时间间隔，3、位置变化通知距离，4、位置监听器
            locationManager.requestLocationUpdates(providerName, 3000, 3, new LocationListener() {
                // This flag is set on the first delivered fix or provider shutdown so that later
                // events are ignored; updates are removed at the same moment.
                boolean received;

                public void onProviderDisabled(String provider) {
                    if (received) {
                        return;
                    }
                    received = true;
                    locationManager.removeUpdates(this);
                    if (callback != null) {
                        callback.onLocationError(4, "定位服务不可用");
                    }
                }


                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onLocationChanged(Location location) {
                    if (received) { // 为了防止多次返回，这里加了一层过滤保证只接受一次
                        return;
                    }

                    location.getAccuracy();
                    sb.append(location.getLatitude()).append(",").append(location.getLongitude());

                    if (callback != null) {
                        callback.onLocationSuccess(sb.toString());
                    }
                    received = true;
                    locationManager.removeUpdates(this);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            });
        }
    }
}
