/*
 * Collects request settings through chained setters. enqueue either builds a
 * DownloadManager.Request from those settings or takes a prepared one. It then applies the
 * network, roaming, metered and header settings, enqueues the request, and ensures one completion
 * receiver is registered for the application context. With a listener, it stores that listener in
 * DownloadListenerRegistry and registers a ContentObserver that posts progress to the main thread.
 * The query methods read single columns for a download id. setContext must be called before
 * enqueue or any query, because context is used without a null check.
 */
package com.calravo.taodada.download.sdm;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calravo.core.utils.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DownloadBuilder {

    private Context context;

    private String url;
    private String title;
    private String description;
    /**
     * 0 is Request.VISIBILITY_VISIBLE: the notification shows while the download runs.
     */
    private int notificationVisibility = 0;// Request.VISIBILITY_VISIBLE
    private boolean useExternalStorage = false;
    private String fileName;
    /**
     * The folder inside the app's external files directory used when useExternalStorage is false.
     */
    private String subDirectory = "downloads";
    private String mimeType;
    private Map<String, String> headers;
    private boolean allowedOverMetered = true;
    private boolean scanByMediaScanner;
    /**
     * Created lazily on the main looper, so onProgress callbacks always run on the main thread.
     */
    private Handler handler;


    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }


    private DownloadBuilder() {

    }

    public static DownloadBuilder create() {
        return new DownloadBuilder();
    }


    public DownloadBuilder setContext(Context context) {
        // Keeping the application context avoids holding an activity. It also lets
        // registerCompletionReceiver compare contexts across builder instances.
        this.context = context.getApplicationContext();
        return this;
    }

    public DownloadBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * 如果true则保存到外部存储,否则会保存到应用私有空间
     */
    public DownloadBuilder setUseExternalStorage(boolean useExternalStorage) {
        this.useExternalStorage = useExternalStorage;
        return this;
    }

    public DownloadBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public DownloadBuilder setNotificationVisibility(int notificationVisibility) {
        this.notificationVisibility = notificationVisibility;
        return this;
    }

    public DownloadBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public DownloadBuilder setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public DownloadManager getDownloadManager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long enqueue(DownloadListenerRegistry.DownloadListener listener) {
        return enqueue(listener, null);
    }

    /**
     * When a prepared request is passed in, URL, file name, destination, title, description,
     * visibility and MIME type are left as the caller set them. Network, roaming, metered and
     * header settings are still applied on top.
     */
    public long enqueue(DownloadListenerRegistry.DownloadListener listener, DownloadManager.Request request) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (request == null) {
            request = new DownloadManager.Request(Uri.parse(this.url));
            if (TextUtils.isEmpty(fileName)) {
                // The file name is the text after the last slash. For example, a URL ending in
                // "/files/app.apk" gives "app.apk", and a URL ending in "/" gives an empty name.
                fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            }
            // A name containing a path separator is used as a file path directly. A plain name
            // goes into the public Downloads folder or the app's subDirectory.
            if (!fileName.contains(File.separator)) {
                if (useExternalStorage) {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                } else {
                    request.setDestinationInExternalFilesDir(context, subDirectory, fileName);
                }
            } else {
                request.setDestinationUri(Uri.fromFile(new File(fileName)));
            }
            if (!TextUtils.isEmpty(title)) {
                request.setTitle(title);
            }
            if (!TextUtils.isEmpty(description)) {
                request.setDescription(description);
            }
            request.setNotificationVisibility(notificationVisibility);
            request.setMimeType(mimeType);
        }

        // Wi-Fi and mobile networks are both allowed, but roaming is not.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);

        // setAllowedOverMetered exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            request.setAllowedOverMetered(allowedOverMetered);
        }

        // The default headers are stored in the field, so a builder reused for another enqueue
        // sends them again.
        if (headers == null) {
            // 创建请求头
            headers = new HashMap<>();
            headers.put("Content-Range", "bytes 0-");
            headers.put("Accept-Encoding", "gzip");
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Entries with empty keys are skipped rather than passed to addRequestHeader.
            if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                request.addRequestHeader(entry.getKey(), entry.getValue());
            }
        }
        if (scanByMediaScanner) {
            request.allowScanningByMediaScanner();
        }
        long downloadId = downloadManager.enqueue(request);
        // Registration happens after each enqueue but takes effect only once per application
        // context.
        registerCompletionReceiver();

        if (listener != null) {
            DownloadListenerRegistry.getInstance().putListener(downloadId, listener);
            // The listener is stored before the observer is registered, so the first onChange
            // already finds it.
            observeProgress(downloadId);
        }

        return downloadId;
    }

    private void observeProgress(final long downloadId) {
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            // The observer watches the whole downloads URI including descendants, so a change to
            // any download triggers a query for this id. With a null handler, onChange runs off
            // the main thread, which is why callbacks are posted through getHandler.
            contentResolver.registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    Logger.info("downlod-progressbefore");

                    if (DownloadListenerRegistry.getInstance().getListener(downloadId) != null) {
                        Logger.info("downlod-progress!= null");

                        final int[] progress = queryProgress(downloadId);
                        // Success, failure and the no-row status 0 are final, so the observer
                        // unregisters. Progress known at that point is still delivered below.
                        if (progress[2] == DownloadManager.STATUS_SUCCESSFUL || progress[2] == DownloadManager.STATUS_FAILED || progress[2] == 0) {
                            context.getContentResolver().unregisterContentObserver(this);
                        }
                        // While the total size is unknown it reads as -1, and no progress is
                        // reported.
                        if (progress[0] == -1 || progress[1] == -1 || progress[2] == -1) {
                            return;
                        }
                        if (DownloadListenerRegistry.getInstance().getListener(downloadId) != null) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadListenerRegistry.DownloadListener listener = DownloadListenerRegistry.getInstance().getListener(downloadId);
                                    if (listener != null) {
                                        // The percentage is integer-truncated. For example, 512 of
                                        // 2048 bytes gives 25.
                                        listener.onProgress(downloadId, progress[0], progress[1], (int) (progress[0] * 1.0f / progress[1] * 100));
                                    }
                                }
                            });
                        }
                    } else {
                        // The listener was removed, for example by the receiver after a final
                        // status, so the observer stops watching.
                        context.getContentResolver().unregisterContentObserver(this);
                    }
                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);

                }
            });
        }
    }

    /** The application context that the one completion receiver is registered on. */
    private static Context receiverContext;

    private void registerCompletionReceiver() {
        synchronized (DownloadBuilder.class) {
            if (receiverContext == context) {
                return;
            }
            receiverContext = context;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        DownloadBroadcastReceiver receiver = new DownloadBroadcastReceiver();
        context.registerReceiver(receiver, filter);
    }

    public int[] queryProgress(long downloadId) {
        // The defaults are returned when no row exists. Status 0 is not one of DownloadManager's
        // status constants, and callers treat it as cancelled.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        if (query != null) {
            DownloadManager mService = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = null;
            try {
                c = mService.query(query);
                if (c != null && c.moveToFirst()) {
                    bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return bytesAndStatus;
    }

    public int queryStatus(long downloadId) {
        // Returns 0 when the download has no row.
        return queryProgress(downloadId)[2];
    }

    public String queryLocalFilename(long downloadId) {
        // Stays null when the download has no row.
        String filename = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        if (query != null) {
            DownloadManager mService = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = null;
            try {
                c = mService.query(query);
                if (c != null && c.moveToFirst()) {
                    filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return filename;
    }

    /**
     * Returns the reason column as text, or an empty string when the service, query or row is
     * unavailable.
     */
    public String queryFailureReason(long downloadId) {
        String reason = "";
        DownloadManager downloadManager = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        if (downloadManager == null) {
            return reason;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        if (query == null) {
            return reason;
        }
        query.setFilterById(downloadId);
        //查询下载信息
        Cursor c = downloadManager.query(query);
        if (c == null) {
            return reason;
        }
        try {
            if (c.moveToFirst()) {
                reason = c.getString(c.getColumnIndex(DownloadManager.COLUMN_REASON));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return reason;
    }

    public String queryMediaType(long downloadId) {
        // Stays null when the download has no row.
        String mediaType = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        if (query != null) {
            DownloadManager mService = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = null;
            try {
                c = mService.query(query);
                if (c != null && c.moveToFirst()) {
                    mediaType = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return mediaType;
    }

}
