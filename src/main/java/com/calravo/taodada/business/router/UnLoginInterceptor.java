/*
 * An ARouter interceptor with priority 1 that sees each navigation before it proceeds. The login
 * route is passed on at once. Every other route first reads the stored "token" preference through
 * the context saved by init, and then continues too, so no route is held back. ARouter must call
 * init before process, since the preference read depends on that context.
 */
package com.calravo.taodada.business.router;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.calravo.core.utils.preference.PreferenceUtils;

@Interceptor(priority = 1, name = "未登录拦截器")
public class UnLoginInterceptor implements IInterceptor {

    /**
     * Set only by init; until then it is null.
     */
    private Context context;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();
        // The login route skips the preference read and continues immediately.
        if ("/user/login".equals(path)) {
            callback.onContinue(postcard);
            return;
        }

        // the stored token is read, but every route continues regardless
        PreferenceUtils.getString(context, "token", "");
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing interceptor instance.
     */
    public class UnLoginException extends Exception {
        private static final long serialVersionUID = 2816327981795634472L;

        public UnLoginException() {
            super();
        }

        public UnLoginException(String message) {
            super(message);
        }

        public UnLoginException(String message, Throwable cause) {
            super(message, cause);
        }

        public UnLoginException(Throwable cause) {
            super(cause);
        }

        /**
         * The Throwable constructor with suppression and stack-trace flags is only available on
         * Android from API 24, hence the annotation.
         */
        @RequiresApi(api = Build.VERSION_CODES.N)
        public UnLoginException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
            super(message, cause, enableSuppression, writableStackTrace);
        }
    }
}
