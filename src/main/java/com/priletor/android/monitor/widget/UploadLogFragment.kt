/*
 * Shows a list of log file paths and uploads them through LogUploader when the upload view is
 * tapped. newInstance stores the paths under "logPaths", and onCreate reads them back. If that
 * list is empty, onCreate shows a toast and finishes the host activity. onCreateView binds the
 * views and sets up the tap listener, and onActivityCreated attaches the list adapter. startUpload
 * builds a fixed BaseSetting, creates the uploader with the stored paths, and registers a callback
 * that writes progress into the bar and text views. onDestroy stops an uploader if one was
 * created.
 */
package com.priletor.android.monitor.widget

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.priletor.android.monitor.R
import com.priletor.android.monitor.consumer.LogUploader
import com.priletor.android.monitor.domain.UploadCallback
import com.priletor.android.monitor.domain.UploadProgress
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.core.widget.recyclerview.BaseRVAdapter
import com.priletor.core.widget.recyclerview.ViewHolder
import com.calravo.core.utils.log.Logger
import java.util.ArrayList

class UploadLogFragment : Fragment() {

    lateinit var logFilePaths: List<String>
    lateinit var recycleView: RecyclerView

    lateinit var tvUpload: TextView

    lateinit var logUploadConsumer: LogUploader

    lateinit var progressBar: ProgressBar
    lateinit var tvProgress: TextView
    lateinit var tvSection: TextView

    companion object {
        fun newInstance(logFilePaths: List<String>): UploadLogFragment {
            val fragment = UploadLogFragment()
            fragment.run {
                arguments = Bundle().apply {
                    // The cast only works when the caller passes an ArrayList, and any other List
                    // implementation throws here.
                    putStringArrayList("logPaths", logFilePaths as ArrayList<String>)
                }
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty list, which takes the toast-and-finish branch
        // below.
        logFilePaths = arguments?.getStringArrayList("logPaths") ?: arrayListOf()
        if (logFilePaths.isEmpty()) {
            Toast.makeText(context, "日志文件夹为空", Toast.LENGTH_SHORT).show()
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.cmonitor_fragment_upload_log, container, false)
        recycleView = view.findViewById(R.id.rv_upload_log)
        recycleView.layoutManager = LinearLayoutManager(activity)
        tvProgress = view.findViewById(R.id.tv_progress)
        tvSection = view.findViewById(R.id.tv_section)
        progressBar = view.findViewById(R.id.progressbar)
        // With a maximum of 100, an upload percentage can be written straight into the bar.
        progressBar.max = 100
        tvUpload = view.findViewById(R.id.tv_upload)
        tvUpload.setOnClickListener {
            startUpload()
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initAdapter()
    }

    fun initAdapter() {
        // The adapter is backed by the same path list, so it shows one row per path using the row
        // layout.
        recycleView.adapter = object : BaseRVAdapter<String>(context, logFilePaths) {
            override fun getItemView(position: Int): View? = null

            override fun getItemLayoutId(position: Int): Int = R.layout.cmonitor_layout_upload_log

            override fun onBindViewHolder(vh: ViewHolder, position: Int) {
            }

        }
    }

    fun startUpload() {
        // These locals shadow the fragment's field, so BaseSetting receives empty path and header
        // lists. The uploader still gets the real paths through this.logFilePaths.
        val logFilePaths: ArrayList<String> = arrayListOf()
        val httpHeaders: ArrayList<String> = arrayListOf()
        val settinngs = BaseSetting(true,
            10 * 60 * 1000,
            1,
            0,
            3,
            10 * 60 * 1000,
            httpHeaders,
            logFilePaths,
            0.2
        )

        tvProgress.text = "等待上传中。。。。。。。。。。。。。。。。"
        // Each tap replaces the field with a new uploader, so onDestroy stops only the most recent
        // one.
        logUploadConsumer = LogUploader(this.logFilePaths, settinngs)
        logUploadConsumer.setListener(object : UploadCallback<UploadProgress> {
            override fun onStart() {
                Logger.log("%s onAllComplete", UploadLogFragment::class.simpleName)
                tvSection.text = "全部文件上传完成"
            }

            override fun onResult(result: UploadProgress, section: Int) {
                Logger.log(
                    "%s onSectionProgressChanged progress=%s",
                    UploadLogFragment::class.simpleName,
                    result.percent.toString()
                )
                // toInt() turns the reported percent into the bar's integer progress, so 45 fills
                // the bar to 45 of 100.
                progressBar.progress = result.percent.toInt()
                tvProgress.text = result.percent.toString()
                // The file total always comes from the fragment's path list, not from the
                // uploader.
                tvSection.text = "当前上传第${section}个文件，共${this@UploadLogFragment.logFilePaths.size}个文件"
            }

            override fun onProgress(section: Int) {
                Logger.log(
                    "%s onSectionComplete section=%d",
                    UploadLogFragment::class.simpleName,
                    section
                )
                tvProgress.text = "上传完成"
            }

            override fun onError(throwable: Throwable) {
                Logger.log(
                    "%s onError",
                    UploadLogFragment::class.simpleName
                )
                Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT)
                    .show()
            }

        })
        // The upload only begins here, after the listener is attached, so no callback is missed.
        logUploadConsumer.consume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because the user may leave without ever tapping upload, which leaves the field
        // uninitialised.
        if (::logUploadConsumer.isInitialized)
            logUploadConsumer.stop()
    }

}
