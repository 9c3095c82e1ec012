/*
 * Sends one kind of network failure to monitoring. Given the error plus the Retrofit instance and
 * Call it came from, it wraps parse failures in a NetworkException and hands them to
 * MonitorManager.
 */
package com.calravo.taodada.business.http.error;

import com.alibaba.fastjson.JSONException;
import com.priletor.android.monitor.MonitorManager;
import com.priletor.android.monitor.domain.network.NetworkException;
import com.priletor.core.network.retrofit.convert.StringJsonParseException;
import com.qiniu.android.dns.local.DnshijackingException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Retrofit;

public class NetworkErrorReporter {

    /**
     * 解析网络请求错误
     *
     * @param e     Throwable
     * @param retro Retrofit
     * @param call  Call
     */
    public static void report(Throwable e, Retrofit retro, Call call) {
        // Any null argument skips reporting without a trace.
        if (e == null || retro == null || call == null) {
            return;
        }
        // Only a StringJsonParseException passes this test, and only if it is not also an
        // HttpException or a JSONException; HTTP status errors and other errors are not reported
        // here.
        if ( !(e instanceof HttpException) &&
                !(e instanceof JSONException) &&
                (e instanceof StringJsonParseException)) {
            //网络解析错误上报
            NetworkException ex = NetworkException.Companion.create(e, retro, call);
            MonitorManager.INSTANCE.reportException(ex);
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException || e instanceof SocketTimeoutException) {
        } else if (e instanceof DnshijackingException) {
        }
    }
}
