/*
 * The check runs the upgrade request on an IO thread and handles its answer on the main thread. An
 * answer with an update goes to offer, which builds a dialog from the version, desc, url and force
 * fields of the data object. Its download button enqueues an APK download, installs the file when
 * the listener reports completion and, for a forced update, posts UpdateEvent right after
 * enqueuing. A failed request is dropped, so nothing is shown.
 */
package com.calravo.taodada.update;

import android.app.DownloadManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.R;
import com.calravo.taodada.business.repository.IApiService;
import com.calravo.core.utils.apk.ApkUtils;
import com.calravo.taodada.download.sdm.DownloadBuilder;
import com.calravo.taodada.download.sdm.DownloadListenerRegistry;
import com.priletor.basebusiness.repository.ApiSigner;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for a newer version (taodada/v1/upgrade, signed with the client version) and,
 * when it has one, offers its download. A forced update can't be put off and closes the main
 * screen once the download is started.
 */
public class UpdateManager {

    public static void check(final FragmentActivity activity) {
        // A null activity returns before any request is made.
        if (activity == null) return;
        // The same map is signed and then sent, so any parameter must be added before the signing
        // call.
        Map<String, String> params = new HashMap<>();
        NetworkManager.getInstance().getApiService()
                .create("https://ads-api.settings.example/", IApiService.class)
                .updateApp(ApiSigner.signCommonParams(params), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateVersionResponse>() {
                    @Override
                    public void accept(UpdateVersionResponse response) {
                        // A null response or null data counts as no update; getBooleanValue gives
                        // false when has_update is missing.
                        JSONObject data = response == null ? null : response.getData();
                        // The activity may have started finishing while the request ran; then no
                        // dialog is shown.
                        if (data != null && data.getBooleanValue("has_update")
                                && !activity.isFinishing()) {
                            offer(activity, data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, so a failed check shows nothing to the user.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    private static void offer(final FragmentActivity activity, final JSONObject data) {
        // force also makes the dialog impossible to cancel and leaves out the later button, so a
        // forced dialog offers only the download.
        final boolean force = data.getBooleanValue("force");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_title, data.getString("version")))
                .setMessage(data.getString("desc"))
                .setCancelable(!force)
                .setPositiveButton(R.string.update_download, (dialog, which) -> {
                    // The application context is used because the activity may be gone before the
                    // download ends, as happens after a forced update.
                    final DownloadBuilder download = DownloadBuilder.create()
                            .setContext(activity.getApplicationContext())
                            .setUrl(data.getString("url"))
                            .setFileName("taodada-" + data.getString("version") + ".apk")
                            .setMimeType("application/vnd.android.package-archive")
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    download.enqueue(new DownloadListenerRegistry.DownloadListener() {
                        @Override
                        public void onComplete(long downloadId) {
                            // An empty or null local filename skips the install.
                            String local = download.queryLocalFilename(downloadId);
                            if (!TextUtils.isEmpty(local)) {
                                ApkUtils.installApk(activity.getApplicationContext(), new File(local));
                            }
                        }

                        @Override
                        public void onProgress(long downloadId, int haveDownloadSize, int totalBytes, int progress) {
                        }

                        @Override
                        public void onFailed(long downloadId, String failedMessage) {
                        }
                    });
                    // Posted right after enqueuing, not on completion, so the main screen closes
                    // while the download goes on.
                    if (force) EventBus.getDefault().post(new UpdateEvent());
                });
        // A null listener lets the button simply dismiss the dialog.
        if (!force) builder.setNegativeButton(R.string.update_later, null);
        builder.show();
    }
}
