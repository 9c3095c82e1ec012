/*
 * Serves some WebView page-resource requests through a shared OkHttp client instead of the
 * WebView's own network stack, and hands the other overridden callbacks to a plain WebViewClient
 * held as delegate. The interception path runs through shouldInterceptRequest with a
 * WebResourceRequest. A GET request qualifies when its URL is http or https and its path ends in
 * an HTML, script or stylesheet extension. fetchResponse fetches a qualifying request
 * synchronously and turns the OkHttp response into a WebResourceResponse. When the companion
 * client is null, the method is not GET, or the URL does not qualify, the request goes to the
 * delegate instead. A null result from either route lets the WebView load the resource itself.
 */
package com.priletor.android.monitor.webview

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.calravo.core.utils.log.Logger

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 将符合条件的GET请求通过OkHttp3拉取的WebViewClient，其余回调交给delegate处理
 */
class CachingWebViewClient : WebViewClient() {

    /**
     * Every override apart from the GET interception path forwards here. A plain WebViewClient
     * supplies the default behaviour for those callbacks.
     */
    private var delegate: WebViewClient = WebViewClient()

    companion object {

        // Shared by every instance. It must be set before requests arrive for any interception to
        // happen, and null turns interception off.
        var client: OkHttpClient? = null
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        delegate.onLoadResource(view, url)
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        delegate.onFormResubmission(view, dontResend, resend)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        delegate.onPageFinished(view, url)
    }

    /**
     * This deprecated string-URL overload never fetches through OkHttp; only the
     * WebResourceRequest overload below does.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return delegate.shouldInterceptRequest(view, url)
    }

    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        delegate.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    /**
     * Here and in the other version-checked overrides, callbacks added in later API levels go to
     * the delegate only on levels that have them and fall back to super otherwise.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            delegate.onRenderProcessGone(view, detail)
        } else {
            super.onRenderProcessGone(view, detail)
        }
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delegate.onReceivedClientCertRequest(view, request)
        } else {
            super.onReceivedClientCertRequest(view, request)
        }
    }

    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?,
            args: String?) {
        delegate.onReceivedLoginRequest(view, realm, account, args)
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        delegate.onUnhandledKeyEvent(view, event)
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        delegate.onScaleChanged(view, oldScale, newScale)
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        delegate.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return delegate.shouldOverrideKeyEvent(view, event)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onPageCommitVisible(view, url)
        } else {
            super.onPageCommitVisible(view, url)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        delegate.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?,
            failingUrl: String?) {
        @Suppress("DEPRECATION")
        delegate.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?,
            error: WebResourceError?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onReceivedError(view, request, error)
        } else {
            super.onReceivedError(view, request, error)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return delegate.shouldOverrideUrlLoading(view, url)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?,
            errorResponse: WebResourceResponse?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onReceivedHttpError(view, request, errorResponse)
        } else {
            super.onReceivedHttpError(view, request, errorResponse)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            delegate.shouldOverrideUrlLoading(view, request)
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        delegate.onReceivedSslError(view, handler, error)
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?,
            realm: String?) {
        delegate.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    /**
     * 根据URL是否缓存指定的类型
     * @param url 地址
     * @return 是否处理缓存
     */
    private fun isCacheableUrl(url: String): Boolean {
        // The path excludes the query and fragment. So a URL with scheme HTTPS and path
        // /static/main.JS, followed by ?v=2, passes the case-insensitive .js check and returns
        // true, while a path of / or a .png file returns false.
        if (!TextUtils.isEmpty(url)) {
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            if (!TextUtils.isEmpty(scheme) &&
                    (scheme.equals("http", true) || scheme.equals("https", true))) {
                val uri = Uri.parse(url)
                var path = uri.path
                if (!TextUtils.isEmpty(path)) {
                    if (path.endsWith(".html", true)
                            || path.endsWith(".htm", true)
                            || path.endsWith(".xhtml", true)
                            || path.endsWith(".shtml", true)
                            || path.endsWith(".js", true)
                            || path.endsWith(".css", true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun fetchResponse(url: String, headers: Map<String, String>): WebResourceResponse? {

        // Shadows the companion property with a local non-null copy. With no client, nothing is
        // fetched and the WebView loads the URL itself.
        val client = client ?: return null

        val builder = Request.Builder()
        builder.get().url(url)

        headers.forEach {
            builder.addHeader(it.key, it.value)
        }

        val request = builder.build()

        // execute blocks the calling thread until the response headers arrive. An IOException is
        // logged and treated like a failed response.
        val response = try {
            client.newCall(request).execute()
        } catch (e: IOException) {
            Logger.log(e)
            null
        }
        // Only 2xx responses are passed to the WebView. Any other response is closed here, and the
        // null result lets the WebView load the resource itself.
        val resourceResponse = if (response != null && response.isSuccessful) {
            var mimeType = "text/plain"
            var encoding = ""
            try {
                // For a Content-Type of text/html; charset=UTF-8 this gives mimeType text/html and
                // encoding UTF-8; without a charset parameter, the platform default charset is
                // used. If parsing yields null, !! throws NullPointerException, which is caught,
                // so the text/plain default and the initial encoding remain.
                val mediaType = MediaType.parse(response.header("Content-Type"))!!
                mimeType = "${mediaType.type()}/${mediaType.subtype()}"
                encoding = mediaType.charset(Charset.defaultCharset()).toString()
            } catch (e: IllegalArgumentException) {
                Logger.log(e)
            } catch (e: NullPointerException) {
                Logger.log(e)
            }
            // The body stream stays open and is handed to the WebView to read, so the response is
            // not closed on this path.
            WebResourceResponse(mimeType, encoding, response.body()!!.byteStream())
        } else {
            response?.close()
            null
        }
        return resourceResponse
    }

    override fun shouldInterceptRequest(view: WebView?,
            request: WebResourceRequest?): WebResourceResponse? {
        var response: WebResourceResponse? = null
        // Below Lollipop this overload returns null without consulting the delegate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The method comparison ignores case, so GET and get both qualify.
            if (client != null && request != null && request.url != null
                    && !TextUtils.isEmpty(request.method) && request.method.equals("get", true)
                    && isCacheableUrl(request.url.toString())) {
                // A null header map from the request is replaced by an empty one. A null fetch
                // result is returned as is, without falling back to the delegate.
                response = fetchResponse(request.url.toString(), request.requestHeaders ?: HashMap())
            } else {
                response = delegate.shouldInterceptRequest(view, request)
            }
        }
        return response
    }
}
