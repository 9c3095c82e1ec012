/*
 * Runs a process-wide network monitor. init stores the configuration and application context, then
 * either fetches remote settings (when debug is set) or moves straight to a background thread, and
 * both paths end in applyConfiguration. applyConfiguration compares the new settings with the copy
 * last saved in MonitorPrefs and stops the running monitor when they differ. It then re-runs
 * initSdk, which saves the settings, rejects disabled ones and builds the API service, database,
 * ProducerManager and MonitorService. The report methods take records in and drop each one unless
 * initialized, monitorEnabled and a ProducerManager are all in place.
 */
package com.priletor.android.monitor

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.priletor.android.monitor.core.MonitorConfiguration
import com.priletor.android.monitor.core.ProducerManager
import com.priletor.android.monitor.webview.CachingWebViewClient
import com.priletor.android.monitor.database.MonitorDatabase
import com.priletor.android.monitor.database.MonitorPrefs
import com.priletor.android.monitor.domain.network.NetworkDiagnose
import com.priletor.android.monitor.domain.network.NetworkException
import com.priletor.android.monitor.domain.network.NetworkHijack
import com.priletor.android.monitor.domain.network.NetworkImage
import com.priletor.android.monitor.domain.network.NetworkOverview
import com.priletor.android.monitor.domain.settings.SettingResponse
import com.priletor.android.monitor.domain.settings.SettingsData
import com.priletor.android.monitor.network.CommonParams
import com.priletor.android.monitor.network.MonitorApiService
import com.priletor.android.monitor.service.MonitorService
import com.priletor.core.json.JsonUtils
import com.calravo.core.utils.activity.Preconditions
import com.facebook.stetho.common.ProcessUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Collections
import java.util.LinkedHashSet

/**
 * A single instance per process; the context it keeps is the application context set by init.
 */
@SuppressLint("StaticFieldLeak")
object MonitorManager {

    /**
     * Set by init before any asynchronous work; reading these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var configuration: MonitorConfiguration
    internal lateinit var context: Context
    internal lateinit var apiService: MonitorApiService

    /**
     * Volatile because report methods read these flags from any thread while Rx threads write
     * them.
     */
    @Volatile
    private var initialized = false
    @Volatile
    private var monitorEnabled = false

    /**
     * Stays null until settings are first applied with data.
     */
    private var producerManager: ProducerManager? = null
    /**
     * Keeps insertion order; the synchronized wrapper lets reportDiagnose add from several
     * threads.
     */
    private val reportedHosts = Collections.synchronizedSet(LinkedHashSet<String>())

    @Synchronized
    fun init(context: Context, configuration: MonitorConfiguration) {
        Preconditions.checkNotNull(context, "context can't be null")
        Preconditions.checkNotNull(configuration, "configuration can't be null")

        this.configuration = configuration
        // Keeping the application context means the singleton does not hold on to an Activity.
        this.context = context.applicationContext

        // In debug mode settings come from the server; a failed or rejected reply falls back to
        // the passed configuration through SettingsErrorHandler, so either way init leads to
        // applyConfiguration.
        if (configuration.debug) {
            // apiService must exist before the settings request; handleSettingsResponse builds it
            // again later.
            initApiService()
            apiService.querySettings(CommonParams.buildParams(null))
                    .subscribeOn(Schedulers.io())
                    .map(SettingsResponseValidator)
                    .subscribe(SettingsSuccessHandler(configuration, context), SettingsErrorHandler(context, configuration))
        } else {
            // The dummy item only moves applyConfiguration onto an io thread, so init returns
            // without doing prefs and JSON work on the caller's thread.
            Observable.just(Any())
                    .observeOn(Schedulers.io())
                    .subscribe(InitFallbackHandler(context, configuration))
        }
    }

    /** The app's and the chat library's names for init, reportException and reportHijack. */
    fun start(context: Context, configuration: MonitorConfiguration) = init(context, configuration)

    fun report(networkException: NetworkException) = reportException(networkException)

    fun report(networkHijack: NetworkHijack) = reportHijack(networkHijack)

    @Synchronized
    private fun applyConfiguration(context: Context?, configuration: MonitorConfiguration?) {
        // What SettingsEmitter saved on the last run, kept across process restarts, or null when
        // nothing was saved or no context is given.
        val oldSettings = loadSettings(context)
        if (configuration?.settingsData == null && oldSettings == null) {
            Timber.d("%s monitor init settingsData is null abort", MonitorManager::class.java.simpleName)
            return
        }
        // Kotlin's hashCode on a null value gives 0, so a null new settingsData against saved
        // settings counts as a change; equal hash codes count as unchanged and return without
        // touching the running monitor.
        if (initialized) {
            if (configuration?.settingsData.hashCode() == oldSettings.hashCode()) {
                Timber.d("%s has initialized and non-change settings", MonitorManager::class.java.simpleName)
                return
            }
            // Tears down the producer and service before initSdk starts them again.
            stopMonitor()
        }
        if (!initialized) {
            // The error handler and logging tree are installed only on the first pass that gets
            // this far.
            setupRxErrorHandler()
        }
        initSdk()
        // Set as soon as initSdk has subscribed, before its work finishes; report methods also
        // wait for monitorEnabled, which handleSettingsResponse sets last.
        initialized = true
    }

    private fun setupRxErrorHandler() {
        if (configuration.enable) {
            Timber.plant(Timber.DebugTree())
        }

        //RxJava2的异常错误回调处理
        RxJavaPlugins.setErrorHandler(RxErrorLogger)
    }


    private fun initSdk() {
        Timber.d("%s init sdk", MonitorManager::class.java.simpleName)
        // SettingsEmitter reads the configuration field stored by init; an emitted item builds the
        // monitor, and any error stops it.
        Observable.create(SettingsEmitter)
                .subscribeOn(Schedulers.computation())
                .subscribe(SettingsConsumer, StopMonitorConsumer)
    }


    /**
     * Order matters: the API service and database exist before the ProducerManager starts
     * producing, and monitorEnabled is set last so reports are ignored until everything runs. Null
     * data keeps the old manager and sets monitorEnabled to false.
     */
    private fun handleSettingsResponse(data: SettingsData?) {
        Timber.d("%s request settings response:%s", MonitorManager::class.java.simpleName, data.toString())
        initApiService()
        initDatabase()
        initProducerManager(data)
        startMonitorService(data)
        monitorEnabled = if (data?.enable != null) data.enable else false
    }


    /**
     * Throws for null or disabled settings; inside SettingsEmitter that becomes onError, which
     * StopMonitorConsumer turns into stopMonitor.
     */
    private fun checkEnabled(data: SettingsData?): SettingsData? {
        Preconditions.checkNotNull(data, "%s SettingsData can't be null.", MonitorManager::class.java.simpleName)

        if (data == null || !data.enable) {
            throw IllegalArgumentException("shutdown monitor by settings.")
        }
        return data
    }

    /**
     * A non-empty uploadHost replaces the built-in base URL entirely; needs init to have run
     * because it reads the lateinit configuration.
     */
    private fun getUploadUrl(): String? {
        var baseUrl: String? = "http://log-report.example/"
        if (!TextUtils.isEmpty(configuration.settingsData?.uploadHost)) {
            baseUrl = configuration.settingsData?.uploadHost
        }
        return baseUrl
    }

    private fun initApiService() {
        // The factory and client both come from the configuration's network manager; the same
        // client is shared with CachingWebViewClient through its static field.
        apiService = configuration.networkManager.factory.create(getUploadUrl(), MonitorApiService::class.java)
        CachingWebViewClient.client = configuration.networkManager.client
    }

    private fun initDatabase() {
        Timber.d("%s init database", MonitorManager::class.java.simpleName)
        MonitorDatabase.init(context)
    }

    private fun initProducerManager(data: SettingsData?) {
        Timber.d("%s config producer manager", MonitorManager::class.java.simpleName)
        // Null data returns here and leaves any earlier producerManager in place.
        producerManager = ProducerManager(data ?: return)
        producerManager?.init()
        producerManager?.startProducing()
    }

    private fun startMonitorService(data: SettingsData?) {
        // The service starts only in the main process, whose name equals the package name; other
        // processes still get a ProducerManager but no service.
        val currentProcessName = ProcessUtil.getProcessName()
        if (context.packageName == currentProcessName) {
            Timber.d("%s start monitor service", MonitorManager::class.java.simpleName)
            val intent = Intent(context, MonitorService::class.java)
            val bundle = Bundle()
            // The settings travel as a Serializable extra under the key data.
            bundle.putSerializable("data", data)
            intent.putExtras(bundle)
            context.startService(intent)
        } else {
            Timber.d("%s non-main process[$currentProcessName] don't start monitor service ", MonitorManager::class.java.simpleName)
        }
    }

    /**
     * Leaves producerManager and monitorEnabled as they are; a later handleSettingsResponse
     * replaces them.
     */
    fun stopMonitor() {
        if (producerManager != null) {
            producerManager?.stop()
        }
        // Nothing was started before init set the context (the app stops it on terminate either way).
        if (!::context.isInitialized) return
        val intent = Intent(context, MonitorService::class.java)
        context.stopService(intent)
    }

    fun isSelfUrl(url: String): Boolean {
        return url.isBlank() || url.contains(getUploadUrl() ?: "") || getUploadUrl().orEmpty().contains(url)
    }

    fun reportOverview(networkOverview: NetworkOverview) {
        // All report methods share this gate; records that arrive before settings are applied or
        // while monitoring is off are dropped, not queued.
        if (initialized && monitorEnabled && producerManager != null) {
            producerManager?.offerOverview(networkOverview)
        }
    }

    fun reportException(networkException: NetworkException) {
        if (initialized && monitorEnabled && producerManager != null) {
            producerManager?.offerException(networkException)
        }
    }

    fun reportImage(networkImage: NetworkImage) {
        if (initialized && monitorEnabled && producerManager != null) {
            producerManager?.offerImage(networkImage)
        }
    }

    fun reportDiagnose(networkDiagnose: NetworkDiagnose) {
        // The hostname is added before the offer, and nothing shown removes it, so each host is
        // diagnosed at most once per process.
        if (initialized && monitorEnabled && producerManager != null) {
            //根据域名控制一次一个进程，重复的上报
            if (!reportedHosts.add(networkDiagnose.hostname)) {
                Timber.d("%s host=%s had upload to server", MonitorManager::class.java.simpleName, networkDiagnose.hostname)
                return
            }
            producerManager?.offerDiagnose(networkDiagnose)
        }
    }

    fun reportHijack(networkHijack: NetworkHijack) {
        if (initialized && monitorEnabled && producerManager != null) {
            producerManager?.offerHijack(networkHijack)
        }
    }

    /**
     * Returns null without a context or saved JSON; otherwise parses the stored JSON.
     */
    private fun loadSettings(context: Context?): SettingsData? {
        var returnObj: SettingsData? = null
        val settingJson = readSettingJson(context, "")
        if (settingJson.isNotEmpty()) {
            returnObj = JsonUtils.fromJson(settingJson, SettingsData::class.java)
        }
        return returnObj
    }

    private fun readSettingJson(context: Context?, defaultVal: String): String {
        if (context == null) {
            return ""
        }
        return MonitorPrefs.getString(context, MonitorPrefs.SETTINGS_KEY, defaultVal)
    }

    /**
     * Returns false without a context; SettingsEmitter ignores the result.
     */
    private fun saveSettings(context: Context?, settingsData: SettingsData?): Boolean {
        val settingJson = JsonUtils.toJson(settingsData)
        return saveSettingJson(context, settingJson)
    }

    private fun saveSettingJson(context: Context?, value: String): Boolean {
        if (context == null) {
            return false
        }
        return MonitorPrefs.putString(context, MonitorPrefs.SETTINGS_KEY, value)
    }


    /**
     * Turns an unsuccessful or empty reply into an error, so SettingsErrorHandler falls back to
     * the local configuration instead of SettingsSuccessHandler reading missing data.
     */
    private object SettingsResponseValidator : Function<SettingResponse, SettingResponse> {
        override fun apply(response: SettingResponse): SettingResponse {
            if (!response.isSuccess || !response.hasData()) {
                throw Exception("request settings failed.")
            }
            return response
        }
    }

    /**
     * Global handler for errors no subscriber can receive; with it set, RxJava logs them here
     * rather than passing them to the thread's uncaught-exception handler. A CompositeException
     * logs its list of inner exceptions.
     */
    private object RxErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.e("RxJava error handler throwable:${if (throwable is CompositeException)
                throwable.exceptions.toString()
            else
                throwable.message.toString()}")
        }
    }

    private object SettingsEmitter : ObservableOnSubscribe<SettingsData> {
        override fun subscribe(e: ObservableEmitter<SettingsData>) {
            try {
                // Saving comes before the enable check, so disabled settings are stored too and
                // become the baseline for the next hash comparison.
                saveSettings(context, configuration.settingsData)
                checkEnabled(configuration.settingsData)
                // Emits at most once; a null settingsData has already failed checkEnabled.
                configuration.settingsData?.let { e.onNext(it) }
            } catch (ex: Exception) {
                e.onError(ex)
            }
        }
    }

    private object SettingsConsumer : Consumer<SettingsData> {
        override fun accept(data: SettingsData) {
            handleSettingsResponse(data)
        }
    }

    private object StopMonitorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            stopMonitor()
        }
    }

    private class SettingsSuccessHandler(private val configuration: MonitorConfiguration,
                                         private val context: Context) : Consumer<SettingResponse> {
        override fun accept(response: SettingResponse) {
            // The !! holds because SettingsResponseValidator only passes replies whose hasData is
            // true.
            applyConfiguration(context, configuration.toBuilder().setSettingsData(response.data!!).build())
        }
    }

    private class SettingsErrorHandler(private val context: Context,
                                       private val configuration: MonitorConfiguration) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // A failed or rejected request still applies the configuration passed to init.
            applyConfiguration(context, configuration)
        }
    }

    private class InitFallbackHandler(private val context: Context,
                                      private val configuration: MonitorConfiguration) : Consumer<Any> {
        override fun accept(t: Any) {
            applyConfiguration(context, configuration)
        }
    }
}
