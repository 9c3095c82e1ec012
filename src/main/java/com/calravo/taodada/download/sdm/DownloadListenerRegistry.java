/*
 * A process-wide singleton that maps download ids to listeners. DownloadBuilder adds an entry on
 * enqueue, its progress observer reads it, and DownloadBroadcastReceiver reads and removes it once
 * a final status arrives. The holder class creates the instance on the first getInstance call.
 * Every access method is synchronized, which also guards the lazy creation of the map.
 */
package com.calravo.taodada.download.sdm;

import java.util.HashMap;
import java.util.Map;

public class DownloadListenerRegistry {

    private Map<Long, DownloadListener> listeners;

    private DownloadListenerRegistry() {

    }


    private static final class Holder {
        private static final DownloadListenerRegistry instance = new DownloadListenerRegistry();
    }

    public static DownloadListenerRegistry getInstance() {
        return Holder.instance;
    }

    private Map<Long, DownloadListener> getListenerMap() {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        return listeners;
    }

    public synchronized void putListener(long downloadId, DownloadListener listener) {
        getListenerMap().put(downloadId, listener);
    }

    public synchronized DownloadListener getListener(long downloadId) {
        return getListenerMap().get(downloadId);
    }

    public synchronized void removeListener(long downloadId) {
        getListenerMap().remove(downloadId);
    }

    /**
     * onProgress is called on the main thread through DownloadBuilder's handler. onComplete and
     * onFailed are called from the receiver's onReceive.
     */
    public interface DownloadListener {
        void onComplete(long downloadId);

        void onProgress(long downloadId, int haveDownloadSize, int totalBytes, int progress);

        void onFailed(long downloadId, String failedMessage);
    }


}
