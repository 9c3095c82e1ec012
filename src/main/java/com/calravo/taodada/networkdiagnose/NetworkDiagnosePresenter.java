/*
 * Runs a network diagnosis on a background thread and streams a growing text report to the view,
 * then lets the user save the report to a cache file and share it. startDiagnose checks
 * connectivity and the entered domain, then clears the log buffer and calls buildReport, where
 * each append step adds a section and flushes the whole buffer. The buffer and the diagnosing flag
 * are the state shared with shareLog, which refuses to act while a run is in progress or when
 * nothing has been logged.
 */
package com.calravo.taodada.networkdiagnose;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.calravo.core.utils.net.NetworkUtils;
import com.priletor.core.CoreApplication;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.R;
import com.calravo.taodada.utils.AppVersion;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * presenter.
 */
public class NetworkDiagnosePresenter extends BaseResponsePresenter<NetworkDiagnoseView, NetworkDiagnoseModel, BlankResponse> implements NetworkDiagnoseContract {

    /**
     * Holds the full report; each flushLog sends its entire contents, so the view always receives
     * the report from the beginning.
     */
    private StringBuilder logBuilder = new StringBuilder();
    /**
     * True only while the worker thread is inside buildReport; shareLog reads it to refuse sharing
     * a half-built report.
     */
    private boolean diagnosing;

    @Override
    public void startDiagnose() {
        // Both preconditions are checked on the calling thread and end in a toast, so no thread
        // starts when the network is down or the domain field is empty.
        if (!NetworkUtils.isNetworkAvailable(getContext())){
            showToast("请先保证网络已连接");
            return;
        }
        if (TextUtils.isEmpty(view.getDomain())){
            showToast("请先输入待检测域名");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The buffer is cleared at the start of each run, so a repeated diagnosis does not
                // append to the previous report.
                clearLog();
                diagnosing = true;
                buildReport();
                diagnosing = false;
            }
        }.start();
    }

    private void buildReport(){
        logBuilder.append(getString(R.string.app_name))
                .append("网络诊断:\n\n");
        flushLog();
        appendSystemInfo();
        appendUserInfo();
        // 0: 公网IP, 1: 地理信息, 2: 网络运营商
        String [] geoInfoArr = NetworkUtils.getPublicNetworkInfo();
        appendNetworkInfo(geoInfoArr[0]);
        appendCarrier(geoInfoArr[2]);
        appendGeoInfo(geoInfoArr[1]);
        appendDomainLookup();
        logBuilder.append("诊断结束，你可以点击分享日志给开发者！！！\n");
        flushLog();
    }

    private void appendDomainLookup() {
        // The field may hold several comma-separated hosts: "a.com,b.com" gives two lookups. Hosts
        // are not trimmed, so "a.com, b.com" looks up " b.com".
        String [] hosts = view.getDomain().split(",");
        if (hosts == null){
            return;
        }
        for (String host : hosts) {
            List<InetAddress> list = null;
            try {
                // A failed lookup is only printed, and list stays null. That host's line ends with
                // an empty result, and the loop goes on to the remaining hosts.
                list = Dns.SYSTEM.lookup(host);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            logBuilder.append(host).append("的检测结果:").append(list != null ? list.toString() : "").append("\n");
            logBuilder.append("\n");
            flushLog();
        }
    }

    private void appendGeoInfo(String geo) {
        logBuilder.append("地理信息:").append(geo).append("\n");
        logBuilder.append("\n");
        flushLog();
    }

    private void appendCarrier(String carrier) {
        logBuilder.append("网络运营商:").append(carrier).append("\n");
        logBuilder.append("\n");
        flushLog();
    }

    private void appendNetworkInfo(String publicIP) {
        logBuilder.append("网络制式:").append(NetworkUtils.getNetworkType(getContext())).append("\n");
        logBuilder.append("本地IP:").append(NetworkUtils.getLocalIpAddress(getContext())).append("\n");
        logBuilder.append("公网IP:").append(publicIP).append("\n");
        // When AndroidDnsServer.getByReflection returns null, the DNS line is written with an
        // empty value.
        InetAddress[] inetAddresses = com.qiniu.android.dns.local.AndroidDnsServer.getByReflection();
        logBuilder.append("DNS服务器:").append(inetAddresses != null ? Arrays.asList(inetAddresses).toString() : "").append("\n");
        logBuilder.append("\n");
        flushLog();
    }

    private void appendUserInfo() {
        logBuilder.append("用户ID:").append(NetworkManager.getInstance().getStorage().getString("uid", "0")).append("\n");
        logBuilder.append("用户Token:").append(NetworkManager.getInstance().getStorage().getString("token", "")).append("\n");
        logBuilder.append("\n");
        flushLog();
    }

    private void appendSystemInfo() {
        logBuilder.append("系统平台:").append(AppVersion.getPlatform()).append("\n");
        logBuilder.append("App版本号:").append(AppVersion.getVersionName(CoreApplication.getAppContext())).append("\n");
        logBuilder.append("Android系统版本号:").append(Build.VERSION.RELEASE)
                .append("\n");
        logBuilder.append("\n");
        flushLog();
    }

    private void flushLog(){
        // The worker thread may outlive the view; flushing is then skipped while the buffer keeps
        // growing.
        if (view != null && !view.isViewDestroyed()) {
            view.showLog(logBuilder.toString());
        }
    }

    public void clearLog(){
        logBuilder.delete(0, logBuilder.length());
    }

    public void shareLog(){
        if (logBuilder.length() == 0){
            showToast("日志内容为空");
            return;
        }
        if (diagnosing){
            showToast("网络诊断中，请稍候");
            return;
        }

        File des = null;
        try {
            // Any exception while writing leaves des null, which leads to the write-failure toast
            // below.
            des = writeLogFile();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (des == null){
            showToast("日志写入失败");
            return;
        }
        shareFile(des);
    }

    private void shareFile(File file){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        shareIntent.setType("*/*");
        getActivity().startActivity(Intent.createChooser(shareIntent, "Share Network Diagnose Result."));
    }

    private File writeLogFile() throws IOException {
        // Prefers the external cache directory and falls back to the internal one. If both are
        // null, a toast is shown and null is returned, which shareLog then also reports as a write
        // failure.
        File dir = getContext().getExternalCacheDir();
        if (dir==null){
            dir = getContext().getCacheDir();
        }
        if (dir == null){
            showToast("磁盘读写异常");
            return null;
        }
        // The millisecond timestamp keeps the names of separate saves distinct; the file goes in a
        // log subfolder of the chosen cache directory.
        String filename = "network_diagnose_"
                +(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS")).format(System.currentTimeMillis())+".log";
        File res = new File(dir, File.separator + "log" + File.separator + filename);
        if (!res.getParentFile().exists()){
            res.getParentFile().mkdirs();
        }
        // An existing file of the same name is only marked for deletion at exit. The writer below
        // opens with append set to false, so the content is replaced either way.
        if (res.exists()){
            res.deleteOnExit();
        }else {
            res.createNewFile();
        }
        FileWriter logWriter = new FileWriter(res, false);
        try {
            logWriter.write(logBuilder.toString());
            logWriter.flush();
        }finally {
            logWriter.close();
        }
        return res;
    }
}
