/*
 * Builds share requests for QQ friends and Qzone from a TencentShareEntity and hands them to the
 * Tencent SDK, posting the outcomes as JSParams events on the default EventBus. For share, type 0
 * sends image and text at once with the remote image URL, while type 1 first downloads the image
 * on a background task and then sends the local file path. Each share call gets a QQShareListener
 * whose request code selects what onComplete and onError report. A login completion stores the QQ
 * openid in a shared field. With a valid session, requestUserInfo asks for the user's simple
 * profile and pairs it with that openid.
 */
package com.calravo.taodada.thirdpart;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.priletor.core.CoreApplication;
import com.calravo.taodada.R;
import com.calravo.taodada.domain.QQUserInfo;
import com.calravo.taodada.domain.TencentShareEntity;
import com.calravo.taodada.utils.AccountConstants;
import com.calravo.taodada.utils.FileUtils;
import com.calravo.taodada.webview.JSParams;
import org.greenrobot.eventbus.EventBus;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ的分享辅助类，通过添加初始化时提供的Context对回调的结果进行处理
 */
public class QQShareHelper {

	private Activity activity;
	private Tencent mTencent;
	/**
	 * Empty until a login completion (request code 3) stores the openid; handleUserInfo copies it
	 * into the QQUserInfo it builds.
	 */
	private String openId = "";
	private TencentShareEntity shareEntity;
	/**
	 * Empty hooks run after a successful QQ or Qzone share, before the event is posted; a subclass
	 * can override them to react.
	 */
	public void onQQShareSuccess() {}
	public void onQzoneShareSuccess() {}
	/**
	 * Decides whether a login completion goes on to fetch the user profile; only LOGIN_IN does.
	 */
	private AccountConstants.AuthType authType;

	public QQShareHelper(Activity context, TencentShareEntity shareEntity) {
		this.activity = context;
		// initTencent runs while mTencent is still null, so each helper creates its own Tencent
		// instance from the configured QQ app id.
		initTencent();
		this.shareEntity = shareEntity;
		// A null entity is replaced by a default one built from the activity, so the share methods
		// can read shareEntity without null checks.
		if (this.shareEntity == null) {
			this.shareEntity = new TencentShareEntity(context);
		}
	}

	private void initTencent() {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(getAppId(), activity);
		}
	}

	private String getAppId() {
		return ShareConfig.getQQAppId();
	}

	// QQ部分 -->
	/**
	 * 分享到qq
	 */
	public void share() {
		// Type 0 checks the network first and then shares at once; type 1 starts the image
		// download with no network check; any other type does nothing.
		if (shareEntity.getType() == 0) {
			tryShareToQQ(shareEntity);
		} else if (shareEntity.getType() == 1) {
			downloadImageAndShare(shareEntity.getImgUrl());
		}
	}

	private void tryShareToQQ(TencentShareEntity shareInfo) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			doShareToQQ(shareInfo);
		} else {
			ToastUtils.show(activity, "网络无连接");
		}
	}

	private void doShareToQQ(TencentShareEntity shareEntity) {
		Bundle extras = new Bundle();
		// The req_type and the image key depend on the type: 1 with the remote imageUrl for type
		// 0, and 5 with imageLocalUrl for type 1, whose imgUrl holds the downloaded file path by
		// now; other types get neither key.
		if (shareEntity.getType() == 0) {
			// 图文分享
			extras.putInt(
					"req_type",
					1);
			extras.putString(
					"imageUrl",
					shareEntity.getImgUrl());
		} else if (shareEntity.getType() == 1) {
			// 纯图片分享
			extras.putInt(
					"req_type",
					5);
			extras.putString(
					"imageLocalUrl",
					shareEntity.getImgUrl());
		}
		extras.putString("title",
				shareEntity.getTitle());
		extras.putString(
				"summary",
				shareEntity.getSummary());
		extras.putString("targetUrl",
				shareEntity.getTargetUrl());
		extras.putString("appName", activity
				.getResources().getString(R.string.app_name));

		// Request code 0 makes the listener report results under the shareToQQFriends method.
		mTencent.shareToQQ(
				activity,
				extras,
				new QQShareListener(0));
	}

	private void downloadImageAndShare(String imageUrl) {
		new QQShareImageTask().execute(imageUrl);
	}

	private class QQShareImageTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return downloadImage(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onImageDownloaded(result);
		}

		protected String downloadImage(String... imgUrls) {
			String imgUrl;
			Response response;
			try {
				// Only the first URL is used; an empty argument list throws here, and the catch
				// below turns that into null like any other failure.
				imgUrl = imgUrls[0];
				Request req = new Request.Builder()
						.url(imgUrl).build();

				// execute blocks until the response arrives, which is allowed because
				// doInBackground runs off the main thread.
				response = CallbackDispatcher.getInstance()
						.getClient().newCall(req).execute();
				// The file name is fixed and is the same one the WeChat share task writes, so each
				// download overwrites the previous image.
				String savePath = new File(FileUtils
						.getExternalFilesDirectoryPath(CoreApplication
								.getAppContext()), "wxshare.jpg")
						.getAbsolutePath();
				FileUtils.writeStreamToFile(response.body().byteStream(),
						savePath);
				return savePath;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the main thread before the download starts, so the toast can be
			// shown here.
			ToastUtils.show(activity, "正在获取分享图片");
		}

		/**
		 * This runs on the main thread from onPostExecute. A null path means the download failed
		 * and nothing is shared. Otherwise the entity's image URL holds the local path while
		 * doShareToQQ sends it as "imageLocalUrl" for type 1, and the remote URL is put back after.
		 */
		protected void onImageDownloaded(String result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUtils.show(activity, "图片无法获取，分享失败");
			} else {
				ToastUtils.show(activity, "正在调起分享");
				String remoteUrl = shareEntity.getImgUrl();
				shareEntity.setImgUrl(result);
				doShareToQQ(shareEntity);
				shareEntity.setImgUrl(remoteUrl);
			}
		}
	}

	public void shareToQzone() {
		tryShareToQzone(shareEntity);
	}

	private void tryShareToQzone(TencentShareEntity shareInfo) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			doShareToQzone(shareInfo);
		} else {
			ToastUtils.show(activity, "网络无连接");
		}
	}

	private void doShareToQzone(TencentShareEntity shareEntity) {
		final Bundle extras = new Bundle();
		extras.putInt(
				"req_type",
				1);
		extras.putString("title",
				shareEntity.getTitle());
		extras.putString(
				"summary",
				shareEntity.getSummary());
		extras.putString("targetUrl",
				shareEntity.getTargetUrl());
		// Qzone takes a list of image URLs; only the entity's remote image URL goes in, even for
		// type 1 entities, because this path never downloads.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(shareEntity.getImgUrl());
		extras.putStringArrayList(
				"imageUrl", imageUrls);

		extras.putInt("cflag", 1);
		// Request code 1 makes the listener report results under shareToQQZone.
		mTencent.shareToQzone(
				activity,
				extras,
				new QQShareListener(1));
	}

	// <-- QQ部分

	private class QQShareListener implements IUiListener {

		/**
		 * Selects the branch in onComplete and the method name in onError: 0 is a QQ share, 1 a
		 * Qzone share, 3 a login response carrying the openid and 2 only logs; reAuth passes -1,
		 * which matches no case.
		 */
		private int requestCode = -1;

		public QQShareListener(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onComplete(Object response) {
			Logger.info("mira[TencentShare]", response.toString());
			switch (requestCode) {
			// 分享到qq成功
				case 0:
				Logger.info("mira[TencentShare]",
						"share to qq complete!");
				ToastUtils.show(activity, "分享成功");
				onQQShareSuccess();
				JSParams qqParam = new JSParams();
				qqParam.setMethod("shareToQQFriends");
				qqParam.setCode(0);
				qqParam.setValue("分享成功。");
				EventBus.getDefault().post(qqParam);
				break;
			// 分享到qq空间成功
			case 1:
				ToastUtils.show(activity, "分享成功");
				Logger.info("mira[TencentShare]",
						"share to qzone complete!");
				onQzoneShareSuccess();
				JSParams qzoneParam = new JSParams();
				qzoneParam.setMethod("shareToQQZone");
				qzoneParam.setCode(0);
				qzoneParam.setValue("分享成功。");
				EventBus.getDefault().post(qzoneParam);
				break;
			// 登录
			case 3:
				// The login response is parsed again from its string form with fastjson to read
				// the openid.
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
						.parseObject(response.toString());
				openId = json.getString("openid");
				Logger.info("openid", "qq open id:" + openId
						+ (authType == AccountConstants.AuthType.LOGIN_IN));
				if (authType == AccountConstants.AuthType.LOGIN_IN) {
					requestUserInfo();
				}
				break;
			case 2:
				Logger.info("mira[TencentShare]",
						"login complete and begin to story!");
				break;
			}
		}

		@Override
		public void onError(UiError uiError) {
			Logger.info(
					"QQ",
					"onError----" + "code:" + uiError.errorCode + ", msg:"
							+ uiError.errorMessage + ", detail:"
							+ uiError.errorDetail);
			JSParams qqParam = new JSParams();
			// Only code 1 reports as shareToQQZone; every other code, including login and reAuth,
			// reports a failed shareToQQFriends with code 401.
			qqParam.setMethod(requestCode == 1 ? "shareToQQZone" : "shareToQQFriends");
			qqParam.setCode(401);
			qqParam.setValue("分享失败");
				EventBus.getDefault().post(qqParam);
		}

		@Override
		public void onCancel() {
		}
	};

	// <-- QQ部分

	// QQ api 部分 -->
	/**
	 * 是否已经登陆。
	 * 
	 */
	private boolean isLoggedIn() {
		// A valid session and a non-null openid are both needed; without them requestUserInfo does
		// nothing.
		return mTencent.isSessionValid() && mTencent.getOpenId() != null;
	}

	/**
	 * 获取qq用户信息
	 */
	public void requestUserInfo() {
		if (isLoggedIn()) {
			// reAuthOnFailure is false, so a ret of 100030 ends handling without re-authorising.
			QQUserInfoListener listener = new QQUserInfoListener("get_simple_userinfo", false);
			Bundle params = new Bundle();
			if (mTencent != null && mTencent.isSessionValid()) {
				params.putString("access_token", mTencent.getAccessToken() );
				params.putString("oauth_consumer_key", mTencent.getAppId());
				params.putString("openid", mTencent.getOpenId());
				params.putString("format", "json");
			}
			if (mTencent != null) {
				// The request is asynchronous; the result comes back through the listener's
				// onComplete or one of its exception callbacks.
				mTencent.requestAsync("user/get_simple_userinfo", params, "GET",
						listener, null);
			}
		}
	}

	private class QQUserInfoListener implements IRequestListener {

		/**
		 * The scope passed to reAuth if re-authorisation runs; the constructor always overwrites
		 * this default.
		 */
		private String scope = "all";
		private Boolean reAuthOnFailure = false;

		/**
		 * @param scope
		 * 	重新授权时使用的权限范围
		 * @param reAuthOnFailure
		 * 	是否在失败后重新请求授权
		 */
		public QQUserInfoListener(String scope, boolean reAuthOnFailure) {
			this.scope = scope;
			this.reAuthOnFailure = reAuthOnFailure;
		}

		@Override
		public void onComplete(JSONObject response) {
			Logger.info("onComplete:", response.toString() );
			handleUserInfo(response);
		}

		protected void handleUserInfo(JSONObject response) {
			try {
				// A missing ret key throws JSONException, which the catch logs along with the raw
				// response.
				int ret = response.getInt("ret");
				if (ret == 100030) {
					if (reAuthOnFailure) {
						Runnable r = new Runnable() {
							public void run() {
								mTencent.reAuth(activity, scope,
										new QQShareListener(-1));
							}
						};
						// reAuth is posted through runOnUiThread so it runs on the main thread,
						// whichever thread delivered this callback.
						activity.runOnUiThread(r);
					}
					return;
				}
				if (ret == 0) {
					ToastUtils.show(activity, "正在使用qq登录");
					// Any ret other than 0 or 100030 is ignored. On 0 the nickname is saved in
					// preferences under "nick"; a missing key throws into the catch before any
					// later field is read.
					String nickName = response.getString("nickname");

					//保存用户昵称
					PreferenceUtils.putString(activity, "nick", nickName);
					String gender = response.getString("gender");
					String figureUrl2 = response.getString("figureurl_qq_1");
					// The QQUserInfo built here combines the profile fields with the openId saved
					// from the login response.
					QQUserInfo qqInfo = new QQUserInfo();
					qqInfo.setGender(gender);
					qqInfo.setNickname(nickName);
					qqInfo.setFigureurl_2(figureUrl2);
					qqInfo.setOpenid(openId);

				}
			} catch (JSONException e) {
				Logger.error(e.getMessage() );
				Log.e("kimtest", response.toString() );
			}
		}

		@Override
		public void onIOException(IOException ioe) {
			Logger.info("IRequestListener.onIOException:", ioe.getMessage() );
		}

		@Override
		public void onMalformedURLException(MalformedURLException urle) {
			Logger.info("IRequestListener.onMalformedURLException",
					urle.toString() );
		}

		@Override
		public void onJSONException(JSONException jsone) {
			Logger.info("IRequestListener.onJSONException:",
					jsone.getMessage() );
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0) {
			Logger.info("IRequestListener.onConnectTimeoutException:",
					arg0.getMessage() );
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0) {
			Logger.info("IRequestListener.SocketTimeoutException:", arg0.getMessage());
		}

		@Override
		public void onUnknowException(Exception arg0) {
			Logger.info("IRequestListener.onUnknowException:", arg0.getMessage() );
		}

		/**
		 * HTTP status and no-network failures are dropped silently, while the other failures are
		 * only logged.
		 */
		@Override
		public void onHttpStatusException(HttpUtils.HttpStatusException arg0) {
		}

		@Override
		public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException arg0) {
		}
	}

	// <-- QQ api 部分

}
