/*
 * Fetches splash ad metadata from the server, downloads the newest ad image through Android's
 * DownloadManager, and shows the cached image on a later launch. The ad's JSON is stored as the
 * download's description, and the download ID is kept in preferences under an ad-position key,
 * where -1 means nothing is saved. The status, same-ad, time-window and keep-time checks each read
 * that description back by ID. requestAd starts the flow, downloadAd replaces a different cached
 * ad, and the completion callback records the new ID, which showLocalSplash and isAdValid read
 * later.
 */
package com.calravo.taodada.ad;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.taodada.utils.FileUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.priletor.core.CoreApplication;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.R;
import com.calravo.taodada.ad.domain.AdvertiseInfo;
import com.calravo.taodada.ad.domain.AdvertiseResponse;
import com.calravo.taodada.business.repository.IApiService;
import com.calravo.taodada.download.sdm.DownloadBuilder;
import com.calravo.taodada.download.sdm.DownloadListenerRegistry;
import com.calravo.taodada.utils.ImageUtils;
import com.calravo.taodada.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *<p>
 * 管理一切关于Splash广告相关的操作
 * <br/>Describe:主要提供广告数据的检查和下载<br/>
 *</p>
 * 
 */
public class SplashAdManager {

	private String tag = SplashAdManager.class.getSimpleName();

	// 广告保存文件夹
	public static String splashDirName = "splash";

	// 1. 初始化相关
	// 上下文信息
	private Context context;
	// 网络请求服务
	private final RetrofitFactory retrofit;
	// 下载Builder
	private final DownloadBuilder downloader;

	/**
	 * The downloader is set up with the context and a PNG MIME type, and the retrofit factory
	 * comes from NetworkManager's shared instance.
	 */
	public SplashAdManager(Context context) {
		this.context = context;
		downloader = DownloadBuilder.create().setContext(context).setMimeType("image/png");
		retrofit = NetworkManager.getInstance().getApiService();
	}

	/**
	 * 获取本地缓存的广告下载ID
	 *
	 * @param adPosition 广告位
	 * @return 下载ID
	 */
	public long getSavedDownloadId(String adPosition) {
		// Returns -1 when no download is recorded for this position, and hasSavedDownload relies
		// on that sentinel.
		return PreferenceUtils.getLong(context, adPosition, -1L);
	}

	/**
	 * 先显示本地图片
	 */
	public boolean showLocalSplash(String adPosition, View view) {
		// If the saved image fails to decode, the record and its files are dropped so the next
		// launch does not retry a broken image. For example, a saved ID whose file is unreadable
		// leaves the default background set and returns false.
		boolean showResult = false;
		if (hasSavedDownload(adPosition)) {
			showResult = setSplashBackground(view);
			if (!showResult) {
				removeAd(adPosition);
			}
		}
		return showResult;
	}


	// 2.广告业务保存信息
	/**
	 * 保存下载信息
	 *
	 * @param downloadId 下载后返回的下载ID（本地数据库存储ID）
	 */
	public void saveDownloadId(String adPosition, long downloadId) {
		// Overwrites any earlier ID stored for the same position.
		PreferenceUtils.putLong(context, adPosition, downloadId);
	}

	/**
	 * 删除已经存在的本地缓存广告数据或者图片信息
	 */
	public void removeAd(String adPosition) {
		// Acts only when an ID is saved: it removes the DownloadManager entry, clears the
		// preference, then deletes every file in the cache splash directory, the image included.
		if (hasSavedDownload(adPosition)) {
			downloader.getDownloadManager().remove(getSavedDownloadId(adPosition));
			PreferenceUtils.remove(context, adPosition);
			// This path is built from splashDirName while getSplashDir uses the literal name, so
			// changing the field's value would separate the directory cleared here from the one
			// downloads are written into.
			String path = FileUtils.getCachePath(CoreApplication.getAppContext()) + splashDirName;
			File file = new File(path);
			if (file.exists() && file.isDirectory()) {
				if (file.list().length > 0) {
					File[] subFiles = file.listFiles();
					for (File f : subFiles) {
						f.delete();
					}
				}
			}

		}
	}

	// 3. 广告本地文件查询与效验
	/**
	 * @return true , 本地缓存信息存在
	 * @function 检查本地是否有以前下载的广告图片
	 */
	public boolean hasSavedDownload(String adPosition) {
		// Checks only that an ID exists; the file may still be missing or the download unfinished.
		return getSavedDownloadId(adPosition) != -1;
	}

	/**
	 * 判断当前广告本地图片是否是有效的？
	 *
	 * @param adPosition 广告位
	 * @return true 当前广告数据是本地缓存的广告数据中并且数据有效的
	 */
	public boolean isAdValid(String adPosition) {
		long localDownLoadId = getSavedDownloadId(adPosition);
		// Valid means a saved ID whose download succeeded and whose time window contains now. An
		// expired ad is also removed along the way by checkAdTimeValid.
		return hasSavedDownload(adPosition) && checkAdTimeValid(localDownLoadId, adPosition);
	}


	/**
	 * 设置显示本地过的广告数据
	 */
	private boolean setSplashBackground(View view) {
		boolean isShowSuccess = false;
		try {
			// The image lives in the splash cache folder under the file name splashDirName, the
			// same destination downloadPicture writes to.
			File file = new File(getSplashDir(), splashDirName);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// 首先解码宽高
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			// 然后根据宽高缩放解析图片
			opts = ImageUtils.calculateSampleOptions(view, opts);
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			Drawable drawable = SystemUtils.bitmapToDrawable(bitmap);
			// A null drawable falls back to the bundled splash background.
			if (drawable == null) {
				view.setBackgroundResource(R.drawable.splash_background);
			} else {
				view.setBackgroundDrawable(drawable);
			}
			// Success depends on the bitmap, not the drawable: a missing or undecodable file gives
			// a null bitmap and therefore false.
			isShowSuccess = bitmap != null;
		} catch (Exception e) {
			Logger.error(e.getMessage());
			// Any exception also falls back to the default background and reports failure.
			view.setBackgroundResource(R.drawable.splash_background);
		}
		return isShowSuccess;
	}

	/**
	 * 查询下载信息
	 */
	public String queryDownloadString(DownloadManager dm, long downloadId, String column) {
		String result = null;
		// Filters by the one download ID and reads the first row, returning null when the ID is
		// unknown. The cursor is closed in finally even if the read throws.
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor cursor = null;
		try {
			cursor = dm.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				result = cursor.getString(cursor.getColumnIndex(column));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 返回当前广告花费的时间
	 */
	public int getKeepTime(long downId) {
		// Defaults to 1 when the download has not succeeded or its description parses to null;
		// otherwise it returns keep_time from the stored ad JSON.
		int duration = 1;
		int status = getDownloadStatus(downloader.getDownloadManager(), downId);
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			String info = queryDownloadString(downloader.getDownloadManager(), downId,
					DownloadManager.COLUMN_DESCRIPTION);
			AdvertiseInfo advertInfo = JSON.parseObject(info, AdvertiseInfo.class);
			if (advertInfo != null) {
				duration = advertInfo.getKeep_time();
			}
		}
		return duration;
	}

	/**
	 * 查询下载状态
	 */
	public int getDownloadStatus(DownloadManager dm, long downloadId) {
		// Returns -1 for an unknown ID, which never equals STATUS_SUCCESSFUL, so callers treat the
		// download as not finished.
		return queryDownloadInt(dm, downloadId, DownloadManager.COLUMN_STATUS);
	}

	/**
	 * 查询信息
	 */
	private int queryDownloadInt(DownloadManager dm, long downloadId, String column) {
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		int result = -1;
		Cursor cursor = null;
		try {
			cursor = dm.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				result = cursor.getInt(cursor.getColumnIndex(column));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 获取广告信息
	 */
	public AdvertiseInfo getAdInfo(long downId) {
		// Null unless the download succeeded; the info is the JSON that downloadPicture stored as
		// the request description.
		AdvertiseInfo info = null;
		int status = getDownloadStatus(downloader.getDownloadManager(), downId);
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			String value = queryDownloadString(downloader.getDownloadManager(), downId,
					DownloadManager.COLUMN_DESCRIPTION);
			info = JSON.parseObject(value, AdvertiseInfo.class);
		}
		return info;
	}

	/**
	 * 检查当前广告是否是同一个广告？
	 */
	public boolean isSameAd(long downId, int localId) {
		// Compares the cached ad's id with the server's id. A download that has not succeeded
		// counts as different, which makes downloadAd replace it.
		int status = getDownloadStatus(downloader.getDownloadManager(), downId);
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			String value = queryDownloadString(downloader.getDownloadManager(), downId,
					DownloadManager.COLUMN_DESCRIPTION);
			AdvertiseInfo info = JSON.parseObject(value, AdvertiseInfo.class);
			return info.getId() == localId;
		}
		return false;
	}

	/**
	 * 检查当前下载过的广告是否还是有效的广告时间和投放时间
	 *
	 * @param downId 下载ID
	 * @return true 有效合法的
	 * <br/>false 时间上不合法
	 */
	public boolean checkAdTimeValid(long downId, String adPosition) {
		// Timestamps are in seconds. Example: with now at 1000, a start of 1200 returns false and
		// keeps the ad for later; an end of 900 returns false and removes the ad; a window from
		// 900 to 1200 returns true.
		int status = getDownloadStatus(downloader.getDownloadManager(), downId);
		if (status != DownloadManager.STATUS_SUCCESSFUL) {
			return false;
		}
		String value = queryDownloadString(downloader.getDownloadManager(), downId,
				DownloadManager.COLUMN_DESCRIPTION);
		AdvertiseInfo info = JSON.parseObject(value, AdvertiseInfo.class);
		if (info == null) {
			return false;
		}
		long nowtime = System.currentTimeMillis() / 1000;
		if (nowtime < info.getStart_time()) {
			return false;
		} else if (nowtime > info.getEnd_time()) {
			removeAd(adPosition);
			return false;
		}
		return true;
	}

	/**
	 * 向服务器发出广告请求
	 */
	public void requestAd(final Context context) {
		// Network work runs on the io scheduler, and results are delivered on the main thread.
		requestAdData()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer()
						{
							@Override
							public void accept(Object advertiseResponse) throws Exception {
								onAdResponse((AdvertiseResponse) advertiseResponse);
							}

							public void onAdResponse(AdvertiseResponse resp) throws Exception {
								// A non-zero code or missing data ends the flow silently, so only
								// a usable payload reaches downloadAd.
								if (resp == null || resp.getCode() != 0 || resp.getData() == null) {
									return;
								}
								Logger.info(tag, "request advertiseindo success");
								downloadAd(resp, context);
							}
						},
						new Consumer()
						{
							@Override
							public void accept(Object throwable) throws Exception {
								onAdError((Throwable) throwable);
							}

							public void onAdError(Throwable error) throws Exception {
								// Failures are only logged and are not retried.
								Logger.error(tag, "request advertise data failed");
								error.printStackTrace();
							}
						});
	}

	/**
	 *<p>
	 * 真正的下载广告
	 *</p>
	 * @param resp 广告数据
	 */
	private void downloadAd(AdvertiseResponse resp, Context context) {
		// 保存广告数据
		if (CollectionUtils.isEmpty(resp.getData().getAnimation_list())) {
			return;
		}
		Logger.info(tag, "ad data is valid , start download");
		boolean isSame = false;
		// Only the last entry of the list is used. Example: for ids [5, 8], a saved ad 8 skips the
		// download, while a saved ad 5 is removed and ad 8 is downloaded.
		List<AdvertiseInfo> adInfo = resp.getData().getAnimation_list();
		int size = resp.getData().getAnimation_list().size();
		if (size == 0) {
			return;
		}
		if (hasSavedDownload("ad_splash_second_id")) {
			isSame = isSameAd(getSavedDownloadId("ad_splash_second_id"), adInfo.get(adInfo.size() - 1).getId());
		}
		Logger.info(tag, "check local exist || include :" + isSame);
		if (!isSame) {

			// The old ad is removed before the new download is queued, so no local ad shows until
			// the new one completes.
			removeAd("ad_splash_second_id");

		}
		if (!isSame) {
			// Errors while setting up the download are logged and swallowed.
			try {
				downloadPicture(context, adInfo.get(adInfo.size() - 1), "ad_splash_second_id");
			} catch (Exception e) {
				Logger.debug("download ad error");
			}
		}
	}

	/**
	 * 构造请求参数
	 */
	private Map<String, String> buildRequestParams() {
			Map<String, String> params = getBaseParams();
			// 签名处理
			params.put("client", JsonUtils.toJson(ApiSigner.signCommonParams(params)));
			return params;
		}


	/**
	 *<p>
	 * 下载广告图片
	 *</p>
	 * @param adInfo 广告信息数据
	 */
	private void downloadPicture(Context context, AdvertiseInfo adInfo, final String adPosition) {
		// Nothing is downloaded without an image URL.
		if (adInfo == null || adInfo.getImg_url() == null) {
			return;
		}
		Logger.info(tag, "real start download picture");
		final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(adInfo.getImg_url()));
		// The whole ad info is stored as the download description, and every later lookup parses
		// it back from here.
		request.setDescription(JsonUtils.toJson(adInfo));
		// Fixed destination, the same path that setSplashBackground decodes.
		request.setDestinationUri(Uri.fromFile(new File(getSplashDir(), splashDirName)));
		// 判断是否只是wifi情况下
		if (adInfo.isOnlyWifi()) {
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		}
		// The download runs silently, with no notification and hidden from the downloads list.
		request.setShowRunningNotification(false);
		request.setVisibleInDownloadsUi(false);
		Logger.verbose("Uri-->" + Uri.fromFile(new File(getSplashDir(), adInfo.getId() + ".png")));
		downloader.setMimeType("image/png").enqueue(new DownloadListenerRegistry.DownloadListener() {
			@Override
			public void onProgress(long downloadId, int soFarBytes, int totalBytes, int status) {
				Logger.info(tag, "picture is downloading");
			}

			@Override public void onComplete(long downloadId) {
				Logger.info(tag, "picture is downloaded completed || downloadId:" + downloadId);
				try {
					// The ID is saved only on completion, so the position has no ID until the
					// image is complete.
					if (hasSavedDownload(adPosition)) {
						PreferenceUtils.remove(context, adPosition);
					}
					saveDownloadId(adPosition, downloadId);
				} catch (Exception e) {
					Logger.error(e.getMessage());
				}
			}

			// A failure leaves the position without an ID, so the next request sees no saved ad
			// and downloads again.
			@Override public void onFailed(long downloadId, String reason) {
				Logger.info(tag, "picture is downloaded completed || downloadId:" + downloadId + "||failed reason:" + reason);
			}
		}, request);
	}


	/**
	 * 生成下载文件夹
	 */
	private File getSplashDir() {
		// The folder is created on demand so the download has an existing destination folder.
		File file = new File(FileUtils.getCachePath(CoreApplication.getAppContext()) + "splash");
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		return file;
	}

	// 4. 获取广告相关
	/**
	 * 获取广告信息
	 *
	 * @return 请求广告的Observable
	 */
	public Observable<AdvertiseResponse> requestAdData() {
		// Sends the base params and the signed params as two separate maps to getAdDataInfo.
		return retrofit.create("https://service.example/", IApiService.class)
				.getAdDataInfo(getBaseParams(), buildRequestParams());
	}

	/**
	 * 构造基础的参数
	 */
	private Map<String, String> getBaseParams() {
		// A fresh map is built on each call, so buildRequestParams can add "client" without
		// affecting other callers.
		Map<String, String> params = new HashMap<>();
		params.put("module", "downloads");
		params.put("function", "animation");
		params.put("pid", "26");
		return params;
	}
	
}
