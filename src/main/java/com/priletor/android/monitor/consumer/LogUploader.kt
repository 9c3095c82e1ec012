/*
 * Packs new or changed log files from each configured directory into a zip, posts it as a
 * multipart upload and appends per-file records so later passes skip what was sent. consume checks
 * the enable flag and network type, then merges one RxJava pipeline per directory. In each
 * pipeline, zipUnuploadedFiles builds the archive on an io thread and registers an UploadRecord,
 * uploadZip posts it through postFilePart, and recordUploadSuccess writes records and deletes the
 * zip. uploadTasks, keyed by directory path and guarded by its own lock, is the state shared by
 * zipping, response handling and error cleanup. An optional UploadCallback receives progress on
 * the Android main thread, counted with uploadIndex.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.device.DeviceInfo
import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.domain.CommonResponse
import com.priletor.android.monitor.domain.DataCallback
import com.priletor.android.monitor.domain.ProgressRequestBody
import com.priletor.android.monitor.domain.UploadCallback
import com.priletor.android.monitor.domain.UploadProgress
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.exception.NoUploadPackageException
import com.priletor.android.monitor.network.CommonParams
import com.priletor.android.monitor.network.RetryWithDelay
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.calravo.core.utils.log.Logger

/**
 * Each consume call is a full pass over logFilePaths; upload supplies the enable flag, allowed
 * network type and retry settings.
 */
class LogUploader(private val logFilePaths: List<String>, private val upload: BaseSetting) : Consumer {

    private var listener: UploadCallback<UploadProgress>? = null

    /**
     * Set this before the zips are ready: uploadZip reads the field at that point to decide
     * whether to track progress, and the callbacks read it again, so clearing it later silences
     * them.
     */
    fun setListener(listener: UploadCallback<UploadProgress>?) {
        this.listener = listener
    }

    fun getListener(): UploadCallback<UploadProgress>? {
        return listener
    }

    /**
     * Holds only the latest merged subscription; a second consume overwrites it, so stop then
     * disposes only the newest run.
     */
    private var disposable: Disposable? = null

    // index of the directory currently being uploaded, starting at 1
    private var uploadIndex = 1


    /**
     * Nothing is prepared here; every pass starts in consume.
     */
    override fun start() {

    }

    override fun consume() {
        if (null == logFilePaths || logFilePaths.isEmpty()) {
            return
        }
        if (!upload.enable) {
            Logger.debug(
                "%s upload log. enable:%s",
                LogUploader::class.java.simpleName,
                upload.enable
            )
            return
        }
        if (!DeviceInfo.reader.isNetworkTypeAllowed(upload.uploadNetworkType)) {
            Logger.info(
                "%s current network type can't upload log, uploadNetworkType:%s",
                LogUploader::class.java.simpleName,
                upload.uploadNetworkType
            )
            return
        }

        // Restarted for every pass so the listener's counting begins at 1 again.
        uploadIndex = 1
        val uploadTaskList = mutableListOf<Flowable<Any>>()
        for (logFilePath in logFilePaths) {
            uploadTaskList.add(uploadDirectory(logFilePath))
        }
        // mergeDelayError runs all directories side by side and holds any error until every one
        // has ended, so one failing directory does not cut off the others.
        disposable =
            Flowable.mergeDelayError(uploadTaskList)
                .observeOn(Schedulers.io())
                .subscribe(io.reactivex.functions.Consumer<Any> {
                    Logger.info("%s consume success", LogUploader::class.java.simpleName as Any)
                }, io.reactivex.functions.Consumer<Throwable> {
                    // Runs after all pipelines have ended and deletes every zip still registered.
                    // Zips already removed after a response only make File.delete return false.
                    deleteZipFiles()
                    // With several failures the merge reports a CompositeException, so its inner
                    // exceptions are listed; a single failure logs only its message.
                    Logger.debug(
                        "%s consume exception:" + if (it is CompositeException) it.exceptions.toString() else it.message,
                        LogUploader::class.java.simpleName as Any
                    )
                }, Action {
                    Logger.info("%s consume finished", LogUploader::class.java.simpleName as Any)
                })

    }

    /**
     * Locked because io threads add entries in zipUnuploadedFiles while this runs from the merged
     * error callback.
     */
    private fun deleteZipFiles() {
        synchronized(uploadTasks) {
            for (entry in uploadTasks.entries) {
                entry.value.zipFile.delete()
            }
            uploadTasks.clear()
        }
    }

    /**
     * A NoUploadPackageException or an I/O error thrown while zipping ends this directory's
     * flowable with an error, which the merge holds back.
     */
    private fun uploadDirectory(logFilePath: String): Flowable<Any> {
        return Flowable.just(logFilePath)
            .observeOn(Schedulers.io())
            .map(Function<String, File> { zipUnuploadedFiles(it) })
            .flatMap(Function<File, Flowable<Any>> { uploadZip(it, logFilePath) })
    }

    /**
     * Called from doOnNext for every response. zipUnuploadedFiles must already have registered
     * this path, otherwise the !! throws.
     */
    private fun recordUploadSuccess(response: CommonResponse, logFilePath: String) {
        Logger.info(
            "%s upload log response:%s, result:%s",
            LogUploader::class.java.simpleName,
            response.toString(),
            response.status.toString()
        )
        // Records are appended only on success. Otherwise the zip is deleted without writing
        // records.
        val task = synchronized(uploadTasks) { uploadTasks[logFilePath]!! }
        if (response.isSuccess) {

            // Times come from file.lastModified() now. For example, app.log modified at 1500 is
            // written as "app.log true 1500", and later scans skip it until its time passes 1500.
            val map = HashMap<String, FileRecord>()
            for (file in task.unUploadFiles) {
                map[file.name] = FileRecord(file.name, true, file.lastModified())
            }
            Logger.info("%s write upload success records to file", LogUploader::class.java.simpleName as Any)
            writeUploadRecords(task.uploadRecordsFile, map)
            val result = task.zipFile.delete()
            Logger.info(
                "%s delete upload success zip file, result:%s",
                LogUploader::class.java.simpleName,
                result
            )
        } else {
            task.zipFile.delete()
        }
    }

    /**
     * Returns one Any per progress value, so the merge in consume sees progress events as items.
     */
    private fun uploadZip(absFile: File, logFilePath: String): Flowable<Any> {
        // Built only when a callback is set; otherwise doOnNext and doOnComplete below have
        // nothing to forward.
        var listener: DataCallback<UploadProgress>? = null
        if (null != this.listener) {
            listener = object : DataCallback<UploadProgress> {
                override fun onComplete() {
                    // A throwaway Observable moves each callback onto the main thread, whatever
                    // thread reported the progress.
                    Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe {
                        this@LogUploader.listener?.onProgress(uploadIndex)
                        // uploadIndex is shared by every directory's listener. onStart runs once
                        // it equals the number of paths; otherwise the counter advances.
                        if (uploadIndex == logFilePaths.size) {
                            this@LogUploader.listener?.onStart()
                        } else {
                            uploadIndex++
                        }
                    }
                }

                override fun onNext(progress: UploadProgress) {
                    Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe {
                        this@LogUploader.listener?.onResult(progress, uploadIndex)
                    }
                }

            }
        }
        // LATEST keeps only the newest progress value when the downstream falls behind.
        return Flowable.create(
            FlowableOnSubscribe<UploadProgress> { emitter ->
                val requestBody = MediaType.parse("application/otcet-stream").let { mediaType ->
                    RequestBody.create(mediaType, absFile)
                }

                val body = ProgressRequestBody(requestBody, emitter)
                val part = MultipartBody.Part.createFormData("file", absFile.name,
                    if (null != this.listener) {
                        body
                    } else {
                        requestBody
                    }
                )
                // This is a separate subscription whose success is ignored, since
                // recordUploadSuccess already handles the response. Errors go to the callback and
                // the emitter, which ends this directory's flowable.
                postFilePart(part, logFilePath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<CommonResponse> { }, io.reactivex.functions.Consumer<Throwable> {
                        Logger.info("%s consume error:%s", LogUploader::class.java.simpleName, it.toString())
                        this@LogUploader.listener?.onError(it)
                        emitter.onError(it)
                    })


                // This block emits once and never completes. ProgressRequestBody holds the
                // emitter, so any further values or completion come from there.
                emitter.onNext(body.progressInfo)

            }, BackpressureStrategy.LATEST
        )
            .doOnNext(io.reactivex.functions.Consumer<UploadProgress> {
                Logger.debug("%s upload percent:%s", LogUploader::class.java.simpleName, it.percent.toString())
                listener?.onNext(it)
            })
            .doOnComplete(Action {
                Logger.debug("%s upload complete", LogUploader::class.java.simpleName as Any)
                listener?.onComplete()
            })
            .flatMap(Function<UploadProgress, Flowable<Any>> { Flowable.just(Any()) })
    }

    private fun postFilePart(part: MultipartBody.Part, logFilePath: String): Flowable<CommonResponse> {

        // Returns an error flowable rather than throwing, so the failure flows through the emitter
        // path in uploadZip.
        if (MonitorManager.apiService == null) {
            return Flowable.error(IllegalStateException("please init sdk first!"))
        }
        // Sent as an empty map; all fixed fields come from CommonParams.buildParams.
        val params = HashMap<String, String>()
        // retryWhen sits below doOnNext, so a failed request and an exception from
        // recordUploadSuccess both resubscribe the upload, with upload.retryCount and
        // upload.retryDelayTime passed to RetryWithDelay.
        return MonitorManager.apiService
            .upload(CommonParams.buildParams(null).toMutableMap(), params, part)
            .doOnNext(io.reactivex.functions.Consumer<CommonResponse> {
                recordUploadSuccess(it, logFilePath)
            })
            .retryWhen(RetryWithDelay(upload.retryCount, upload.retryDelayTime))
    }


    private fun zipUnuploadedFiles(logFilePath: String): File {
        val absFile = File(logFilePath)
        if (!absFile.exists()) {
            absFile.mkdirs()
        }
        Logger.info("%s upload log parent path:%s", LogUploader::class.java.simpleName, absFile.absolutePath)
        // Created empty when missing, so on a first pass there are no records and every file
        // qualifies.
        val recordsFile = File(logFilePath, ".log-record")
        if (!recordsFile.exists()) {
            recordsFile.createNewFile()
        }
        Logger.info("%s upload records file path:%s", LogUploader::class.java.simpleName, recordsFile.absolutePath)
        val uploadRecords = readUploadRecords(recordsFile)

        // files not yet uploaded or modified since their last upload
        val unUploadFiles = ArrayList<File>()
        // Skips the records file and every zip, including archives left from earlier passes.
        // listFiles gives null when the path is not a directory, so the !! throws there.
        absFile.listFiles { _, name ->
            name != ".log-record" && !name.endsWith(".zip")
        }!!.forEach { file ->
            val record = uploadRecords[file.name]
            // A record with lastModify 1000 and a file modified at 1500 means a changed file to
            // send; equal times mean it is skipped.
            if (null == record || record.lastModify < file.lastModified()) {
                unUploadFiles.add(file)
            }
        }

        Logger.info("%s to zip file list:%s", LogUploader::class.java.simpleName, unUploadFiles)
        // Thrown even when only one directory is empty; it fails that directory's flowable and
        // triggers deleteZipFiles once all finish.
        if (unUploadFiles.isEmpty()) {
            throw NoUploadPackageException(LogUploader::class.java.simpleName + " no log file to upload")
        }

        val zipFile = createZipFile(unUploadFiles, absFile)
        // A later pass for the same path replaces the entry, and recordUploadSuccess looks it up
        // by path.
        synchronized(uploadTasks) {
            uploadTasks[logFilePath] = UploadRecord(unUploadFiles, zipFile, recordsFile)
        }

        return zipFile
    }

    private fun createZipFile(list: List<File>, absFile: File): File {
        // The millisecond timestamp keeps names distinct between passes over one directory.
        val zipFileName = String.format("log-%s.zip", System.currentTimeMillis().toString())
        val zipFile = File(absFile, zipFileName)
        Logger.info("%s create zip file, name:%s", LogUploader::class.java.simpleName, zipFile.absolutePath)

        val zos = ZipOutputStream(FileOutputStream(zipFile))
        val bos = BufferedOutputStream(zos)
        try {
            for (file in list) {
                val zipEntry = ZipEntry(file.name)
                zos.putNextEntry(zipEntry)
                val bis = BufferedInputStream(FileInputStream(file))
                bis.use {
                    val buffer = ByteArray(1024 * 8)
                    var read = it.read(buffer)
                    while (read != -1) {
                        bos.write(buffer, 0, read)
                        read = it.read(buffer)
                    }
                    // Flushing before the next putNextEntry is needed because bos buffers.
                    // Unflushed bytes would otherwise be written into the following entry.
                    bos.flush()
                }
            }
        } catch (e: Exception) {
            // A partial archive is closed and removed before the error propagates.
            runCatching { bos.close() }
            zipFile.delete()
            throw e
        }
        // Closing bos also closes the wrapped ZipOutputStream, which writes the zip's central
        // directory.
        bos.close()
        zos.close()
        return zipFile
    }


    /**
     * Records are appended, so one name can appear on several lines; later lines replace earlier
     * ones, and the newest record wins.
     */
    private fun readUploadRecords(recordsFile: File): Map<String, FileRecord> {
        var map = HashMap<String, FileRecord>()
        val reader = BufferedReader(FileReader(recordsFile), 8192)
        reader.use {
            it.lineSequence().forEach {
                if (it.isNullOrBlank() || it == "\n") {

                } else {
                    // each line: "<name> <uploaded> <lastModify>"
                    val split = it.split(" ")
                    // "app.log true 1500" gives FileRecord("app.log", true, 1500). A name
                    // containing a space yields more than three parts and falls to the placeholder
                    // keyed by ".log-record", which no listed file matches. A non-numeric third
                    // part makes toLong throw.
                    if (split.size == 3) {
                        map[split[0]] = FileRecord(split[0], split[1].toBoolean(), split[2].toLong())
                    } else {
                        map[recordsFile.name] = FileRecord(recordsFile.name)
                    }
                }
            }
        }
        return map
    }

    /**
     * Opens in append mode, so the file gains one line per uploaded file on each successful pass.
     */
    private fun writeUploadRecords(recordsFile: File, map: Map<String, FileRecord>) {
        val fileWriter = FileWriter(recordsFile, true)

        fileWriter.use {
            for (entry in map.entries) {
                it.write(entry.value.toRecordLine())
            }
            it.flush()
        }

    }
    /**
     * Disposes only the merged subscription held in disposable.
     */
    override fun stop() {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        Logger.info("%s consume stop", LogUploader::class.simpleName as Any?)

    }

    /**
     * Links a directory's zip to the exact files it contains and to its records file, so a
     * response can mark those files.
     */
    data class UploadRecord(
        val unUploadFiles: List<File>,
        val zipFile: File,
        val uploadRecordsFile: File
    )

    /**
     * The defaults serve the placeholder record; the scan compares only lastModify, never
     * uploaded.
     */
    data class FileRecord(val name: String, val uploaded: Boolean = false, val lastModify: Long = 0) {
        fun toRecordLine() = "$name $uploaded $lastModify\n"

        override fun toString() = "Record(name=$name, uploaded=$uploaded, lastModify=$lastModify)"
    }

    /**
     * Keyed by directory path and touched from io threads and the main thread, so each access
     * locks the map itself.
     */
    private val uploadTasks: HashMap<String, UploadRecord> = HashMap()

    companion object
}
