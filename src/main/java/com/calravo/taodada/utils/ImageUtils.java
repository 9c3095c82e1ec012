/*
 * Loads bitmaps from web or content URIs off the main thread, saves downloaded images as PNG under
 * a per-app folder on shared storage, and picks a decode sample size to fit a view. downloadImage
 * first fetches through CallbackDispatcher; if that fails it falls back to LoadBitmapTask. Either
 * path hands the bitmap to SaveBitmapTask, whose worker thread writes the file, broadcasts a media
 * scan and shows a toast when the context is an Activity.
 */
package com.calravo.taodada.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.priletor.basebusiness.helper.SaveDirHelper;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.priletor.core.network.okhttp.response.BitmapCallback;
import com.calravo.core.utils.digest.Md5Utils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.priletor.core.CoreApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import okhttp3.Call;

public class ImageUtils {

    /**
     * When external storage is not mounted, this falls back to /mnt/sdcard/ itself, without the
     * saved subfolder; both paths end with a slash.
     */
    public static String getImageSavePath() {
        String savePath;
        if(android.os.Environment.getExternalStorageState().equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED)){
            savePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/saved/"+ SaveDirHelper.getFolderName(CoreApplication.getAppContext()) +"/";
        }else{
            savePath = "/mnt/sdcard/";
        }
        return savePath;
    }

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);
    }


    /**
     * The listener runs on the main thread via onPostExecute and receives null if loading failed;
     * it must not be null.
     */
    public static void loadBitmap(Context context, Uri uri, OnBitmapLoadedListener onBitmapLoadedListener) {
        new LoadBitmapTask(context, uri, onBitmapLoadedListener).execute();
    }

    private static class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        private final Uri uri;
        private final Context context;
        private OnBitmapLoadedListener listener;

        public LoadBitmapTask(Context context, Uri uri, OnBitmapLoadedListener onBitmapLoadedListener) {
            this.uri = uri;
            this.context = context;
            this.listener = onBitmapLoadedListener;
        }

        protected Bitmap loadInBackground(Void... params) {
            Bitmap bitmap = null;
            InputStream is = null;
            try {
                // startsWith("http") already matches https. A URI without a scheme throws here
                // and, like any stream or decode failure, leaves the result null.
                if(uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https")) {
                    is = new URL(uri.toString()).openStream();
                } else {
                    is = context.getContentResolver().openInputStream(uri);
                }
                // decodeStream returns null for data it cannot decode, and that null reaches the
                // listener.
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                Logger.error("ImageUtils", "[asyncLoadImage]BitmapFactory-->"+e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Logger.log(e.getMessage());
                    }
                }
            }
            return bitmap;
        }

        protected void notifyListener(Bitmap result) {
            super.onPostExecute(result);
            listener.onBitmapLoaded(result);
        }

        protected Bitmap doInBackground(Void[] params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            notifyListener(result);
        }
    }

    /**
     * A null context or an empty URL returns without any callback.
     */
    public static void downloadImage(final Context context,final String url) {

        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        CallbackDispatcher.getBuilder()
                .url(url)
                .build()
                .execute(new BitmapCallback() {

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        // The URL is the source of the file name, so saving the same URL twice
                        // overwrites one file.
                        new SaveBitmapTask(context, url, getImageSavePath()).execute(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On any network error the same URL is retried through LoadBitmapTask,
                        // which opens http or https directly and other schemes through
                        // ContentResolver.
                        saveBitmapFromUri(url, context);
                    }
                });
    }

    private static void saveBitmapFromUri(final String url, final Context context) {
        loadBitmap(context, Uri.parse(url), new OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A failed fallback load ends silently, with no file and no toast.
                if (bitmap == null) {
                    return;
                }
                new SaveBitmapTask(context, url, getImageSavePath()).execute(bitmap);
            }
        });
    }

    /**
     * Saves on a worker thread; the file name is derived from the URL passed in as fileName.
     */
    static class SaveBitmapTask  extends AsyncTask<Bitmap, Void, File>  {
        private String fileName;
        private Context context;
        private String saveDir;

        public SaveBitmapTask(Context context, String url,String saveDir) {
            this.fileName = url;
            this.context = context;
            this.saveDir = saveDir;
        }

        @Override
        protected File doInBackground(Bitmap... response) {
            return saveInBackground(response);
        }

        @Override
        protected void onPostExecute(File file) {
            onFileSaved(file);
        }

        protected File saveInBackground(Bitmap... response){
            saveBitmapToFile(context, response[0], fileName, saveDir);
            // Always returns null, so onPostExecute never receives the saved file.
            return null;
        }

        protected void onFileSaved(File file){
            super.onPostExecute(file);
        }
    }

    /**
     * The image is saved as the MD5 of the URL plus .png inside path, and path is created if it is
     * missing.
     */
    private static void saveBitmapToFile(final Context context, Bitmap bitmap, final String url, String path){
        if (bitmap == null) {
            return;
        }
        File imgPath = new File(path);
        if (!imgPath.exists() || !imgPath.isDirectory()) {
            imgPath.mkdirs();
        }

        File imgFile = new File(path, createImageFileName(url) + ".png");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));
            boolean success;
            try {
                // PNG is lossless, so the quality 100 is ignored; the media scan and toast run
                // only when compress reports success.
                success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            if(success) {
                scanMediaFile(context, imgFile);
                if (context instanceof Activity) {
                    // This runs on the save task's worker thread; a toast needs the UI thread.
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show((Activity) context, "保存成功");
                        }
                    });
                }
            }
        } catch (FileNotFoundException e) {
            Logger.log(e.getMessage());
        } catch (IOException e) {
            Logger.log(e.getMessage());
        }finally {
            // The bitmap is recycled whatever the outcome, so callers must not use it after
            // handing it to the save task.
            if(bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static void scanMediaFile (Context context, File f) {
        if (context == null || f == null) {
            return;
        }
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Asks the media scanner to index this one file so that galleries list it.
        scanIntent.setData(Uri.fromFile(f));
        context.sendBroadcast(scanIntent);
    }

    public static String createImageFileName(String fileName) {
        String name;
        if (StringUtils.isEmpty(fileName)) {
            // An empty name falls back to the current time in milliseconds, which is unique only
            // per millisecond; a non-empty name always maps to the same hash.
            name = "" + System.currentTimeMillis();
        } else {
            name = Md5Utils.md5(fileName);
        }
        return name;
    }

    /**
     * ops must hold outWidth and outHeight from an earlier bounds-only decode; the returned
     * options are new and copy nothing else from it.
     */
    public static BitmapFactory.Options calculateSampleOptions(View v, BitmapFactory.Options ops) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.Options decodeOptions = ops;
        ImageSize imageSize = getViewSize(v);

        //计算图片采样率
        int widthRatio = (int) Math.floor(decodeOptions.outWidth * 1f / imageSize.width);
        int heightRatio = (int) Math.floor(decodeOptions.outHeight * 1f / imageSize.height);
        // The larger floored ratio wins: a 1200x800 image for a 300x400 view gives ratios 4 and 2,
        // so inSampleSize is 4. An image smaller than the view gives 0, which the decoder treats
        // as 1.
        options.inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
        return options;
    }

    public static ImageSize getViewSize(View v) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = v.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = v.getLayoutParams();

        int width = v.getWidth();// 获取imageview的实际宽度
        int height = v.getHeight();// 获取imageview的实际高度

        // Width and height each fall through the measured size, the layout parameter, the screen
        // size and finally the resource metrics. MATCH_PARENT and WRAP_CONTENT are negative, so
        // they fall through as well.
        if (width <= 0) {
            width = params.width;// 获取imageview的布局参数宽度
        }

        if (width <= 0) {
            width = DisplayUtils.getScreenWidth(v.getContext());// 获得屏幕的宽
        }

        if (width <= 0) {
            width = displayMetrics.widthPixels;
        }

        if (height <= 0) {
            height = params.height;// 获取imageview的布局参数高度
        }

        if (height <= 0) {
            height = DisplayUtils.getScreenHeight(v.getContext());// 获取屏幕的高
        }

        if (height <= 0) {
            height = displayMetrics.heightPixels;
        }

        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    /**
     * Pixel width and height filled in by getViewSize; the fields are package-private.
     */
    public static class ImageSize {
        int width;
        int height;
    }

}
