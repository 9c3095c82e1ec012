/*
 * Global handler for Retrofit call errors, which ApiClientImpl's error callback passes in. It
 * ignores calls with any null argument. It sends a NetworkException report to MonitorManager only
 * when the throwable is a StringJsonParseException that is neither an HttpException nor a fastjson
 * JSONException.
 */
package com.calravo.imlib.core.http;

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

/**
 * 描述：全局网络请求错误抓取
 */

public class ErrorReporter {

    public static void reportError(Throwable throwable, Retrofit retrofit, Call call) {
        // The report is built from all three objects, so an error with any of them missing is
        // dropped silently.
        if (throwable == null || retrofit == null || call == null) return;

        if (!(throwable instanceof HttpException)
                && !(throwable instanceof JSONException)
                && throwable instanceof StringJsonParseException) {
            MonitorManager.INSTANCE.report(NetworkException.Companion.create(throwable, retrofit, call));
        }

        if (throwable instanceof UnknownHostException
                || throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException ) {
            return;
        }

        // DnshijackingException表示域名被劫持
        if (throwable instanceof DnshijackingException) {
            return;
        }

    }
}
