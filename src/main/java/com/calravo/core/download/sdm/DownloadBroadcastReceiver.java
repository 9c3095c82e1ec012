package com.calravo.core.download.sdm;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.calravo.core.utils.apk.ApkUtils;
import com.calravo.taodada.download.sdm.DownloadListenerRegistry;

import java.io.File;

/**
 * 监听下载完成广播
 */
public class DownloadBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Null inputs are ignored instead of throwing inside the receiver.
		if (context == null || intent == null)
		{
			return;
		}
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()))
		{
			// -1 is the default for a missing extra, and no valid download is looked up with it.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			Log.d("DownloadManager", "receive download broadcastReceiver. downloadId:" + downloadId);
			if (downloadId == -1)
			{
				return;
			}
            // getInstance returns a new helper each time, so setContext must be called on this
            // instance before any query.
            DownloadQueryHelper queryHelper = DownloadQueryHelper.getInstance().setContext(context);
            int status = queryHelper.queryStatus(downloadId);
            if (status == DownloadManager.STATUS_SUCCESSFUL)
            {
                Log.d("DownloadManager", "download success.");
                // The listener is removed right after it is invoked, so each id gets at most
                // one final callback.
                if (DownloadListenerRegistry.getInstance().getListener(downloadId) != null)
                {
                    DownloadListenerRegistry.getInstance().getListener(downloadId).onComplete(downloadId);
                    DownloadListenerRegistry.getInstance().removeListener(downloadId);
                }

                // An APK download is handed to the system installer
                String mediaType = queryHelper.queryMediaType(downloadId);
                // The install runs whether or not a listener was registered, and only after the
                // callback has been called.
                if (!TextUtils.isEmpty(mediaType) && "application/vnd.android.package-archive".equals(mediaType))
                {
                    String local = queryHelper.queryLocalFilename(downloadId);
                    if (!TextUtils.isEmpty(local))
                    {
                        ApkUtils.installApk(context, new File(local));
                    }
                }
            }
            else if (status == DownloadManager.STATUS_FAILED)
            {
                // The reason is read before the listener runs so it can be passed to onFailed. It
                // is "" if the row is gone.
                String reason = queryHelper.queryFailureReason(downloadId);
                Log.d("DownloadManager", "download failed.");
                if (DownloadListenerRegistry.getInstance().getListener(downloadId) != null)
                {
                    DownloadListenerRegistry.getInstance().getListener(downloadId).onFailed(downloadId, reason);
                    DownloadListenerRegistry.getInstance().removeListener(downloadId);
                }
            }
			else if (status == DownloadManager.STATUS_PAUSED)
			{
				// Paused and pending downloads keep their listener registered for a later
				// broadcast.
				Log.d("DownloadManager", "download paused.");
			}
			else if (status == DownloadManager.STATUS_PENDING)
			{
				Log.d("DownloadManager", "download pending.");
			}
            else if (status == 0)
			{
				// queryStatus returns 0 when no row exists for the id. A download that has been
				// removed is therefore reported to its listener as a cancel.
				Log.d("DownloadManager", "download cancel.");
                if (DownloadListenerRegistry.getInstance().getListener(downloadId) != null)
                {
                    DownloadListenerRegistry.getInstance().getListener(downloadId).onFailed(downloadId, "user cancel.");
                    DownloadListenerRegistry.getInstance().removeListener(downloadId);
                }
			}
			else
			{
				Log.d("DownloadManager", "unknown error.");
			}

		}
		else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction()))
		{
			Log.d("DownloadManager", "download notification clicked.");
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity.
			Intent downloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
			downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(downloadIntent);
		}
	}
}
