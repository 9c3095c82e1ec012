/*
 * Records OkHttp call timings and metadata into one NetworkOverview per listener, then hands them
 * to MonitorManager as an image, overview or exception report when the call finishes. Each
 * lifecycle callback stamps a Clock time into overview.originEvent and logs the event name. dnsEnd
 * also sends a separate diagnose record. callEnd and callFailed choose the report type from the
 * collected response. The factory creates a new listener for each call, so the mutable overview is
 * not shared between calls made through it.
 */
package com.priletor.android.monitor.eventlistener

import android.net.Uri
import android.text.TextUtils
import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.device.Clock
import com.priletor.android.monitor.domain.network.DNSDetail
import com.priletor.android.monitor.domain.network.NSLookUp
import com.priletor.android.monitor.domain.network.NetworkDiagnose
import com.priletor.android.monitor.domain.network.NetworkException
import com.priletor.android.monitor.domain.network.NetworkImage
import com.priletor.android.monitor.domain.network.NetworkOverview
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class NetworkEventListener : EventListener() {

    /**
     * Callbacks fill overview.originEvent as events arrive; events that never fire, such as
     * secure-connect on plain HTTP, leave their timestamps unset.
     */
    private val overview = NetworkOverview(
            "",
            0,
            "",
            "",
            "",
            "",
            "",
            NetworkOverview.Timing(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L),
            NetworkOverview.Size(NetworkOverview.Size.Request(0L),
                    NetworkOverview.Size.Response(0L),
                    0L),
    false, false, 0L)

    private fun recordEvent(name: String) {
        overview.printEvent(name)
    }

    override fun callStart(call: Call?) {
        super.callStart(call)
        overview.originEvent.callStart = Clock.currentTimeMillis()
        recordEvent("callStart")
    }

    override fun dnsStart(call: Call?, domainName: String?) {
        super.dnsStart(call, domainName)
        overview.originEvent.dnsStart = Clock.currentTimeMillis()
        recordEvent("dnsStart")
    }

    /**
     * A diagnose record is sent only for a non-blank domainName, and its host comes from the
     * request URL rather than from domainName. If call is null, the ?. chain yields null and
     * toString makes the hostname the text "null". Addresses are stored as literal IP strings, and
     * a null list gives an empty one.
     */
    override fun dnsEnd(call: Call?, domainName: String?, addresses: MutableList<InetAddress>?) {
        super.dnsEnd(call, domainName, addresses)
        if (domainName != null && !domainName.isBlank()) {
            val diagnose = NetworkDiagnose("", "", "", emptyList(),
                    NSLookUp(DNSDetail(emptyList(), 0L, emptyList()), arrayListOf(), arrayListOf()), 0L)
            diagnose.hostname = call?.request()?.url()?.host().toString()
            val dnsList = ArrayList<String>()
            addresses?.forEach {
                dnsList.add(it.hostAddress)
            }
            diagnose.dnsResult = dnsList
            diagnose.timestamp = Clock.currentTimeMillis()
            // Each dnsEnd sends its own record, so a call that resolves more than once reports
            // more than once.
            MonitorManager.reportDiagnose(diagnose)
        }
        overview.originEvent.dnsEnd = Clock.currentTimeMillis()
        recordEvent("dnsEnd")
    }

    override fun connectStart(call: Call?, inetSocketAddress: InetSocketAddress?,
                             proxy: Proxy?) {
        super.connectStart(call, inetSocketAddress, proxy)
        overview.originEvent.connectStart = Clock.currentTimeMillis()

        // serverAddress is written by whichever of connectStart, connectFailed or connectEnd runs
        // first and is never overwritten, so retries on other routes keep the first address. The
        // text is the URL host, then the InetAddress string form, then ":" and the port. A null
        // socket address leaves the address part empty and turns the port into "null".
        if (TextUtils.isEmpty(overview.originEvent.serverAddress)) {
            overview.originEvent.serverAddress = "${Uri.parse(call?.request()?.url().toString()).host}${inetSocketAddress?.address ?: ""}:${inetSocketAddress?.port}"
        }
        recordEvent("connectStart")

    }

    override fun secureConnectStart(call: Call?) {
        super.secureConnectStart(call)
        overview.originEvent.secureConnectStart = Clock.currentTimeMillis()
        recordEvent("secureConnectStart")
    }

    override fun secureConnectEnd(call: Call?, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        overview.originEvent.secureConnectEnd = Clock.currentTimeMillis()
        recordEvent("secureConnectEnd")
    }

    override fun connectFailed(call: Call?, inetSocketAddress: InetSocketAddress?,
                               proxy: Proxy?, protocol: Protocol?, ioe: IOException?) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        // A failed attempt also sets connectEnd, so the timing ends at the failure; a later
        // successful connectEnd overwrites it.
        overview.originEvent.connectEnd = Clock.currentTimeMillis()

        if (TextUtils.isEmpty(overview.originEvent.serverAddress)) {
            overview.originEvent.serverAddress = "${Uri.parse(call?.request()?.url().toString()).host}${inetSocketAddress?.address ?: ""}:${inetSocketAddress?.port}"
        }
        recordEvent("connectFailed")
    }

    override fun connectEnd(call: Call?, inetSocketAddress: InetSocketAddress?,
                            proxy: Proxy?, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        overview.originEvent.connectEnd = Clock.currentTimeMillis()

        if (TextUtils.isEmpty(overview.originEvent.serverAddress)) {
            overview.originEvent.serverAddress = "${Uri.parse(call?.request()?.url().toString()).host}${inetSocketAddress?.address ?: ""}:${inetSocketAddress?.port}"
        }
        recordEvent("connectEnd")
    }

    override fun connectionAcquired(call: Call?, connection: Connection?) {
        super.connectionAcquired(call, connection)
        recordEvent("connectionAcquired")
    }

    override fun requestHeadersStart(call: Call?) {
        super.requestHeadersStart(call)
        overview.originEvent.requestHeadersStart = Clock.currentTimeMillis()
        recordEvent("requestHeadersStart")
    }

    override fun requestHeadersEnd(call: Call?, request: Request?) {
        super.requestHeadersEnd(call, request)
        overview.originEvent.requestHeadersEnd = Clock.currentTimeMillis()
        overview.originEvent.request = request
        recordEvent("requestHeadersEnd")
    }

    override fun requestBodyStart(call: Call?) {
        super.requestBodyStart(call)
        overview.originEvent.requestBodyStart = Clock.currentTimeMillis()
        recordEvent("requestBodyStart")
    }

    override fun requestBodyEnd(call: Call?, bytesWritten: Long) {
        super.requestBodyEnd(call, bytesWritten)
        overview.originEvent.requestBodyEnd = Clock.currentTimeMillis()
        overview.originEvent.requestBodySize = bytesWritten
        recordEvent("requestBodyEnd")
    }

    override fun responseHeadersStart(call: Call?) {
        super.responseHeadersStart(call)
        overview.originEvent.responseHeadersStart = Clock.currentTimeMillis()
        recordEvent("responseHeadersStart")
    }

    override fun responseHeadersEnd(call: Call?, response: Response?) {
        super.responseHeadersEnd(call, response)
        overview.originEvent.responseHeadersEnd = Clock.currentTimeMillis()
        // callEnd reports nothing unless this response was captured, so calls that never reach
        // response headers produce no report from callEnd.
        overview.originEvent.response = response
        recordEvent("responseHeadersEnd")
    }

    override fun responseBodyStart(call: Call?) {
        super.responseBodyStart(call)
        overview.originEvent.responseBodyStart = Clock.currentTimeMillis()
        recordEvent("responseBodyStart")
    }

    override fun responseBodyEnd(call: Call?, bytesRead: Long) {
        super.responseBodyEnd(call, bytesRead)
        overview.originEvent.responseBodyEnd = Clock.currentTimeMillis()
        overview.originEvent.responseBodySize = bytesRead
        recordEvent("responseBodyEnd")
    }

    override fun connectionReleased(call: Call?, connection: Connection?) {
        super.connectionReleased(call, connection)
        recordEvent("connectionReleased")
    }

    /**
     * The checks run in order, and an image Content-Type wins over the status code, so a 404 with
     * image/png is reported as an image. Otherwise a 200 gives an overview, and any other code,
     * such as 304 or 500, gives an exception holding the URL and the code as text. The image
     * record receives a reference to this same originEvent object.
     */
    override fun callEnd(call: Call?) {
        super.callEnd(call)
        recordEvent("callEnd")
        // 没有抓到response的，统一视为无效数据处理
        if (overview.originEvent.response == null) {
            return
        }
        val url = call?.request()?.url().toString()
        //根据返回码区分数据是overview信息还是异常信息
        if(overview.originEvent.response?.header("Content-Type")?.startsWith("image",true)==true){
            val image=NetworkImage("","",0L,"",0L)
            image.originEvent=overview.originEvent
            MonitorManager.reportImage(image)
        }else if (200 == overview.originEvent.response?.code()) {
            MonitorManager.reportOverview(overview)
        }else {
            val exception = NetworkException("","", "", "",  0L)
            exception.originEvent.url = url
            exception.originEvent.httpCode=overview.originEvent.response?.code().toString()
            MonitorManager.reportException(exception)
        }
    }

    /**
     * Calls that are canceled or passed as null are not reported. httpCode becomes "null" when no
     * response headers arrived, because toString is applied to the null result of the ?. chain.
     * The IOException is attached as throwable.
     */
    override fun callFailed(call: Call?, ioe: IOException?) {
        super.callFailed(call, ioe)
        recordEvent("callFailed")
        if (call != null && !call.isCanceled()) {
            val exception = NetworkException("", "","", "",  0L)
            exception.originEvent.url = call.request().url().toString()
            exception.originEvent.httpCode=overview.originEvent.response?.code().toString()
            exception.originEvent.throwable = ioe
            MonitorManager.reportException(exception)
        }
    }

}
