package com.priletor.microshop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.calravo.taodada.utils.FileUtils;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.basebusiness.download.DownloadTask;
import com.priletor.basebusiness.share.ShareProvider;
import com.priletor.core.network.retrofit.RetrofitFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image sharing for the product pages: downloads the images, stamps the text on them when asked,
 * and hands the files to a share channel, or saves them to the gallery when no channel is given.
 */
public class ShareUtils {

    /**
     * Downloads every url into the app's share folder, in order. A channel of 0 or more hands the
     * files to the share provider on that channel; a negative channel saves them to the gallery
     * and reports them through onFilesReady.
     */
    public static void shareToChannel(final List<String> urls, final Activity activity, RetrofitFactory retrofit,
                                      final ShareProvider shareService, final int channel, final boolean watermark,
                                      final ShareCallback callback, final String desc) {
        if (urls == null || urls.isEmpty() || activity == null || retrofit == null) {
            return;
        }
        callback.onStart();
        final File dir = new File(FileUtils.getExternalFilesDirectory(activity), "share");
        final List<File> files = new ArrayList<>();
        final int[] pending = {urls.size()};
        final boolean[] failed = {false};
        for (int i = 0; i < urls.size(); i++) {
            final File file = new File(dir, i + "_" + Integer.toHexString(urls.get(i).hashCode()) + ".jpg");
            files.add(file);
            new DownloadTask(retrofit, file, new DownloadTask.DownloadListener() {
                @Override
                public void onStart(String url) {
                }

                @Override
                public void onProgress(String url, long progress, long total, String fileName) {
                }

                @Override
                public void onFinished(String url) {
                    if (watermark) {
                        stampText(file, desc);
                    }
                    done();
                }

                @Override
                public void onError(String url, String msg) {
                    failed[0] = true;
                    done();
                }

                private void done() {
                    if (--pending[0] > 0) {
                        return;
                    }
                    if (failed[0]) {
                        callback.onDownloadFailed();
                        return;
                    }
                    callback.onComplete(true, channel);
                    if (channel >= 0 && shareService != null) {
                        callback.onLaunching(channel);
                        shareService.shareWithFiles(activity, channel, desc, files, null);
                    } else {
                        saveFiles(activity, files);
                        callback.onFilesReady(files);
                    }
                }
            }).download(urls.get(i));
        }
    }

    /**
     * Copies the files into the public pictures folder and has the media scanner list them.
     */
    public static void saveFiles(Context context, List<File> files) {
        if (context == null || files == null) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            File target = new File(dir, file.getName());
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                paths.add(target.getAbsolutePath());
            } catch (IOException ignored) {
                // a file that cannot be copied is left out of the gallery
            }
        }
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
    }

    /**
     * Offers the files to any app that takes them, through the system chooser.
     */
    public static void shareFiles(Context context, List<File> files) {
        if (context == null || files == null || files.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(files.get(0).getName().endsWith(".mp4") ? "video/*" : "image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void shareData(Context context, ShareProvider shareService, ShareData data) {
        if (context == null || shareService == null || data == null) {
            return;
        }
        shareService.shareFromContext(context, data);
    }

    public static void shareFromActivity(Activity activity, ShareProvider shareService, ShareData data) {
        if (activity == null || shareService == null || data == null) {
            return;
        }
        shareService.shareFromActivity(activity, data);
    }

    /**
     * Writes the text across the foot of the image in the file; a file that is no image stays.
     */
    static void stampText(File file, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (source == null) {
            return;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        paint.setTextSize(Math.max(12, bitmap.getWidth() / 24f));
        canvas.drawText(text, paint.getTextSize() / 2, bitmap.getHeight() - paint.getTextSize() / 2, paint);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ignored) {
            // the image is shared without the text
        }
    }

    /**
     * How a share goes: started, downloaded (or not), the share app opening, the files ready.
     */
    public interface ShareCallback {
        void onStart();

        void onComplete(boolean complete, int to);

        void onLaunching(int to);

        void onDownloadFailed();

        void onFilesReady(List<File> files);
    }
}
