/*
 * Handles DownloadManager broadcasts, and is registered at runtime by
 * DownloadBuilder.registerCompletionReceiver. On a completion broadcast it re-reads the download's
 * status through DownloadBuilder.queryStatus instead of trusting the broadcast. It then calls the
 * listener kept in DownloadListenerRegistry for that id. After success, failure or the status-0
 * "cancel" case, it removes the listener, and the progress observer then unregisters itself. A
 * notification click opens the system downloads screen.
 */
package com.calravo.taodada.download.sdm;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // -1 is the fallback when the broadcast carries no id, and it is rejected below.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String tag = "DownloadManager";
            Log.d(tag, "receive download broadcastReceiver. downloadId:" + downloadId);
            if (downloadId == -1) {
                return;
            }
            // A builder with only a context set is enough to run the status queries.
            DownloadBuilder builder = DownloadBuilder.create().setContext(context);
            int status = builder.queryStatus(downloadId);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                Log.d(tag, "download success.");
                if (DownloadListenerRegistry.getInstance().getListener(downloadId) != null) {
                    DownloadListenerRegistry.getInstance().getListener(downloadId).onComplete(downloadId);
                    DownloadListenerRegistry.getInstance().removeListener(downloadId);
                }
            } else if (status == DownloadManager.STATUS_FAILED) {
                String failedReason = builder.queryFailureReason(downloadId);
                Log.d(tag, "download failed.");
                if (DownloadListenerRegistry.getInstance().getListener(downloadId) != null) {
                    DownloadListenerRegistry.getInstance().getListener(downloadId).onFailed(downloadId, failedReason);
                    DownloadListenerRegistry.getInstance().removeListener(downloadId);
                }
            } else if (status == DownloadManager.STATUS_PAUSED) {
                Log.d(tag, "download paused.");
            } else if (status == DownloadManager.STATUS_PENDING) {
                Log.d(tag, "download pending.");
            } else if (status == 0) {
                Log.d(tag, "download cancel.");
                if (DownloadListenerRegistry.getInstance().getListener(downloadId) != null) {
                    DownloadListenerRegistry.getInstance().getListener(downloadId).onFailed(downloadId, "user cancel.");
                    DownloadListenerRegistry.getInstance().removeListener(downloadId);
                }
            } else {
                Log.d(tag, "unknown error.");
            }

        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            Log.d("DownloadManager", "download notification clicked.");
            Intent intentX = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // A new task is required because the activity is started from a receiver context
            // rather than an activity.
            intentX.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentX);
        }
    }
}
