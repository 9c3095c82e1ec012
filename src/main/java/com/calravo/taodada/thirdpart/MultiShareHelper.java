/*
 * Downloads a list of images into one shared directory under external app storage, then fires a
 * multi-image send intent at the chosen target app. share validates the data, optionally shows a
 * loading dialog, skips URLs whose MD5-named PNG already exists, and downloads the rest. Each
 * saved file bumps a static counter; when the counter reaches the number being downloaded,
 * shareNow runs if a dialog is in use. shareWithType matches directory files back to imagePaths by
 * the same name rule, and shareFiles builds and starts the intent. Missing apps and bad types are
 * toasted through handler, while bad data and failed loads go to ShareCallback.
 */
package com.calravo.taodada.thirdpart;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.priletor.basebusiness.domain.thirdparty.MutiShareData;
import com.priletor.basebusiness.domain.thirdparty.ShareCallback;
import com.priletor.basebusiness.widget.LoadingDialog;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.priletor.core.network.okhttp.response.BitmapCallback;
import com.calravo.core.utils.activity.ClipboardHelper;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.digest.Md5Utils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;
import com.priletor.core.CoreApplication;
import com.calravo.taodada.config.AppPrefs;
import com.calravo.taodada.utils.FileUtils;
import com.calravo.taodada.utils.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MultiShareHelper {

  /**
   * Static, so every instance shares it. It counts images saved in the current batch and is reset
   * only by prepare.
   */
  private static int pendingCount = 0;

  /**
   * Computed once when the class loads; getShareRootDir recomputes it if it is empty.
   */
  public static String shareRootDir = FileUtils.getExternalFilesDirectoryPath(CoreApplication.getAppContext()) + "mutishare/";

  private File shareDir;

  /**
   * URLs that filterMatchingUris turns into file names. It must be set before a filtered share,
   * since that loop reads it whenever the file array is non-empty.
   */
  private List<String> imagePaths;

  private MutiShareData shareData;

  private LoadingDialog progressDialog;

  private String description;

  private int shareType;

  /**
   * The number of saves that completes a batch; share sets it to the count still to download, not
   * the full image count.
   */
  private int totalImages;

  private boolean finished;

  private String shareTitle;

  private Context context;

  private boolean dialogEnabled;

  private boolean showTopHint = true;

  public void setImagePaths(List<String> imagePaths) {
    this.imagePaths = imagePaths;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setShowTopHint(boolean showTopHint) {
    this.showTopHint = showTopHint;
  }

  public MultiShareHelper(Context context, boolean dialogEnabled) {
    this.context = context;
    this.dialogEnabled = dialogEnabled;
  }

  public void setTitle(String title) {
    shareTitle = title;
  }

  private ShareCallback callback;

  public void setCallback(ShareCallback callback) {
    this.callback = callback;
  }

  public void setShareType(int shareType) {
    this.shareType = shareType;
  }

  /**
   * Resets the shared counter so a reused helper starts a new batch from zero.
   */
  public void prepare() {
    pendingCount = 0;
    if (!dialogEnabled && dialogEnabled) {
      progressDialog = new LoadingDialog(getContext());
    }
  }

  public void shareToTimeline(Context context, final String description, File dir) {
    if (dir == null) {
      return;
    }

    if (!ShareConfig.isWeChatInstalled(getContext())) {
      handler.sendEmptyMessage(1);
      return;
    }

    Intent intent = new Intent();
    //分享到朋友圈
    intent.setComponent(new ComponentName("com.tencent.mm",
        "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
    //注意这里是android.intent.action.SEND_MULTIPLE
    intent.setAction(Intent.ACTION_SEND_MULTIPLE);

    // Only files named after the current imagePaths are attached, so older files left in the
    // directory are not sent.
    ArrayList<Uri> imageUris = filterMatchingUris(dir.listFiles());
    intent.setType("image/*");
    //注意这里是android.intent.extra.STREAM
    intent.putExtra(Intent.EXTRA_STREAM, imageUris);

    intent.putExtra("Kdescription", description);

    // The clipboard copy is posted to the UI thread only for an Activity. Any other context gets
    // FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from outside an Activity.
    boolean isActivity = context instanceof Activity;
    if (isActivity) {
      ((Activity) context).runOnUiThread(new Runnable() {

        @Override
        public void run() {
          //复制描述到剪贴板
          ClipboardHelper.copyText(getContext(), description);
        }
      });
    }
    if (!isActivity) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    context.startActivity(intent);
  }

  /**
   * 多图分享
   * @param context   activity
   * @param type  分享类型 1微信好友 2朋友圈 3qq好友 4空间
   * @param description   描述信息
   */
  public void shareWithType(Context context, int type, String description, File dir) {
    if (dir == null) {
      return;
    }
    // A null listing from listFiles yields an empty attachment list rather than an error, because
    // filterMatchingUris checks for null.
    shareFiles(context, type, description, dir.listFiles(), true);
  }

  public void shareFiles(Context context, int type, String description, File[] files, boolean useFilter) {
    // With useFilter false, every given file is attached in array order; with true, only files
    // matching imagePaths are attached, in imagePaths order.
    ArrayList<Uri> imageUris = useFilter ? filterMatchingUris(files) : toUriList(files);
    Intent intent = new Intent();
    //注意这里是android.intent.action.SEND_MULTIPLE
    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
    intent.setType("image/*");
    ArrayList<String> shareText = new ArrayList<>();
    shareText.add(description);
    intent.putExtra(Intent.EXTRA_TEXT, shareText);
    intent.putExtra(Intent.EXTRA_STREAM, imageUris);
    // Types 1 to 4 pick the target component after checking that its app is installed. Any other
    // value, such as 0, toasts and returns without starting anything.
    switch (type) {
      case 1: {
        //分享到微信
        if (!ShareConfig.isWeChatInstalled(getContext())) {
          Message msg = Message.obtain();
          msg.what = 1;
          msg.obj = "微信未安装";
          handler.sendMessage(msg);
          return;
        }

        if (context instanceof Activity) {
          ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              //复制描述到剪贴板
              ClipboardHelper.copyText(getContext(), description);
            }
          });
        }

        intent.putExtra("Kdescription", description);
        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        break;
      }
      case 2: {
        //分享到微信朋友圈
        if (!ShareConfig.isWeChatInstalled(getContext())) {
          Message msg = Message.obtain();
          msg.what = 1;
          msg.obj = "微信未安装";
          handler.sendMessage(msg);
          return;
        }
        if (context instanceof Activity) {
          ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              //复制描述到剪贴板
              ClipboardHelper.copyText(getContext(), description);
            }
          });
        }

        intent.putExtra("Kdescription", description);
        intent.setClassName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");
        break;
      }
      case 3: {
        //分享到qq好友
        if (!ShareConfig.isQQInstalled(getContext())) {
          Message msg = Message.obtain();
          msg.what = 1;
          msg.obj = "qq未安装";
          handler.sendMessage(msg);
          return;
        }

        intent.setClassName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
        break;
      }
      case 4: {
        //分享到qq空间
        if (!ShareConfig.isQzoneInstalled(getContext())) {
          Message msg = Message.obtain();
          msg.what = 1;
          msg.obj = "qq空间未安装";
          handler.sendMessage(msg);
          return;
        }

        intent.setClassName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
        break;
      }
      default: {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = "type类型错误";
        handler.sendMessage(msg);
        return;
      }
    }
    // A non-Activity context needs the new-task flag to start an activity.
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  private ArrayList<Uri> toUriList(File[] files) {
    ArrayList<Uri> imageUris = new ArrayList<Uri>();
    // The array must be non-null; unlike filterMatchingUris, this method has no guard.
    for (int i = 0; i < files.length; i++) { //往Uri里加图片
      Uri uri = Uri.fromFile(files[i]);
      imageUris.add(uri);
    }
    return imageUris;
  }

  private ArrayList<Uri> filterMatchingUris(File[] files) {
    if (files == null || files.length <= 0) {
      return new ArrayList<Uri>();
    }

    // Output order follows imagePaths, not directory order, and a URL listed twice adds its file
    // twice. For URLs [a, b], the URIs come out as a's file, then b's.
    ArrayList<Uri> imageUris = new ArrayList<Uri>();
    for (String url : imagePaths) {
      for (File file : files) {
        String fileName = fileNameFor(url) + ".png";
        if (fileName.equals(file.getName())) {
          imageUris.add(Uri.fromFile(file));
        }
      }
    }
    return imageUris;
  }

  class ImageSaveTask extends AsyncTask {

    private String url;

    public ImageSaveTask(String url) {
      this.url = url;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
      return saveInBackground((Bitmap[]) objects);
    }

    /**
     * Runs on the background thread and always returns null, so onSaveComplete receives null.
     */
    protected File saveInBackground(Bitmap... params) {
      Bitmap map = params[0];
      saveBitmap(map, url);
      return null;
    }

    @Override
    protected void onPostExecute(Object file) {
      onSaveComplete((File) file);
    }

    protected void onSaveComplete(File file) {
      super.onPostExecute(file);
    }
  }

  public void downloadImage(final String url) {
    if (StringUtils.isEmpty(url)) {
      return;
    }
    // Downloads over the network first. A null bitmap is dropped silently, while a transport error
    // retries through ImageUtils, whose null result reports onImageFailed.
    CallbackDispatcher.getBuilder().url(url).build().execute(new BitmapCallback() {
      @Override
      public void onResponse(Bitmap bitmap, int id) {
        if (bitmap == null) {
          return;
        } else {
          new ImageSaveTask(url).execute(new Bitmap[]{bitmap});
        }
      }

      @Override
      public void onError(Call call, Exception e, int i) {
        Logger.error("mutiShareHelper", e.toString());
        loadImageThenSave(url);
      }
    });
  }

  private void loadImageThenSave(final String url) {
    ImageUtils.loadBitmap(getContext(), Uri.parse(url), new ImageUtils.OnBitmapLoadedListener() {
      @Override
      public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
          if (callback != null) {
            callback.onImageFailed();
          }
          return;
        }

        new ImageSaveTask(url).execute(new Bitmap[]{bitmap});
      }
    });
  }

  private void saveBitmap(Bitmap bm, String url) {
    if (bm == null) {
      return;
    }

    // The file name is the MD5 of the URL plus .png, the same rule filterExisting and
    // filterMatchingUris use to recognise it. shareDir must already have been set by share.
    File img = new File(getShareRootDir(), fileNameFor(url) + ".png");
    if (!img.exists()) {
      shareDir.mkdirs();
    }
    try {
      BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(img));
      boolean succ;
      try {
        succ = bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bos.flush();
      } finally {
        bos.close();
      }
      // Only a successful compress counts toward the batch.
      if (succ) {
        pendingCount++;
        onImageSaved();
      }
    } catch (FileNotFoundException e) {
      Logger.error(e.getMessage());
    } catch (IOException e) {
      Logger.error(e.getMessage());
    } finally {
      // The bitmap is recycled on every path, so callers must not use it after handing it here.
      if (bm != null && !bm.isRecycled()) {
        bm.recycle();
      }
    }
  }

  private void onImageSaved() {
    // With five URLs of which two are cached, totalImages is 3 and the third successful save
    // triggers the share. This check runs on the save task's background thread.
    if (pendingCount == totalImages) {
      finished = true;
      if (dialogEnabled && progressDialog != null) {
        shareNow();
      }
    } else {
      return;
    }
  }

  /**
   * The callback hears onShareStart before the dialog closes; the send intent is then built from
   * the share directory.
   */
  public void shareNow() {
    if (callback != null) {
      callback.onShareStart();
    }
    if (dialogEnabled && progressDialog != null) {
      progressDialog.dismissDialog();
    }

    Logger.info("end-time:" + System.currentTimeMillis() / 1000);
    shareWithType(getContext(), shareType, description, getShareDirectory());
  }

  /**
   * Cached after the first call; the directory is created when it is absent or is not a directory.
   */
  private File getShareDir() {
    if (shareDir == null) {
      shareDir = new File(getShareRootDir());
      if (!shareDir.exists() || !shareDir.isDirectory()) {
        shareDir.mkdirs();
      }
    }
    return shareDir;
  }

  public String getShareRootDir() {
    if (StringUtils.isEmpty(shareRootDir)) {
      shareRootDir = FileUtils.getExternalFilesDirectoryPath(CoreApplication.getAppContext()) + "mutishare/";
    }
    return shareRootDir;
  }

  public Context getContext() {
    if (context == null) {
      // Falling back to the application context makes the share intents take the
      // FLAG_ACTIVITY_NEW_TASK path.
      context = CoreApplication.getAppContext();
    }
    return context;
  }

  public File getShareDirectory() {
    if (shareDir == null) {
      return getShareDir();
    }
    return shareDir;
  }

  /**
   * Created with the no-argument constructor, so it binds to the constructing thread's looper, and
   * the helper must be built on a thread that has one. Only what 1 is shown, and obj must be a
   * CharSequence.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1 && context != null) {
        Toast.makeText(context, (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
      }
      super.handleMessage(msg);
    }
  };

  public MutiShareData parseShareData(String json) {
    shareData = JsonUtils.fromJson(json, MutiShareData.class);
    return shareData;
  }

  public void share(MutiShareData shareData) {
    // Missing data or an empty image list reports onInvalidData and stops before any dialog or
    // download.
    if (shareData == null || CollectionUtils.isEmpty(shareData.getShareImg())) {
      if (callback != null) {
        callback.onInvalidData();
      }
      return;
    }

    setTitle(shareData.getLoadingStr());
    setShowTopHint(shareData.isShowTopHint());

    if (dialogEnabled) {
      if (progressDialog == null) {
        progressDialog = new LoadingDialog(getContext());
      }
      progressDialog.show(showTopHint, shareTitle);
    }

    totalImages = shareData.getShareImg().size();

    List<String> images = shareData.getShareImg();
    // A copy is kept because filterExisting removes cached URLs from the data's own list in place,
    // while matching at share time needs every URL.
    imagePaths = new ArrayList<>();
    imagePaths.addAll(images);
    description = shareData.getDescription();
    shareType = shareData.getType();

    // Creates shareDir here, before any download, because saveBitmap uses that field.
    getShareDir();    // 初始化share dir

    AppPrefs.setMutiShareDescription(getContext(), shareData.getDescription());

    List<String> toDownload = filterExisting(images);
    totalImages = toDownload.size();
    Logger.info("start-time:" + System.currentTimeMillis() / 1000);
    // When every image is already cached, sharing starts at once without touching the counter.
    if (toDownload.size() == 0) {
      shareNow();
    } else {
      for (String url : toDownload) {
        downloadImage(url);
      }
    }
  }

  /**
   * Returns the same list with cached URLs removed, or an empty list when the directory listing
   * fails, which sends share straight to shareNow.
   */
  private List<String> filterExisting(List<String> allImages) {
    if (CollectionUtils.isEmpty(allImages)) {
      return new ArrayList<>();
    }

    List<String> existing = new ArrayList<>();
    File dir = getShareDirectory();
    try {
      String[] files = dir.list();
      for (String fileName : files) {
        for (String url : allImages) {
          if ((fileNameFor(url) + ".png").equals(fileName)) {
            existing.add(url);
          }
        }
      }
      allImages.removeAll(existing);
      return allImages;
    } catch (Exception e) {
      return new ArrayList<>();
    }
  }

  private String fileNameFor(String url) {
    if (StringUtils.isEmpty(url)) {
      // An empty URL gets a timestamp name, so its file never matches a later lookup.
      return "" + System.currentTimeMillis();
    }
    return Md5Utils.md5(url);
  }

}
