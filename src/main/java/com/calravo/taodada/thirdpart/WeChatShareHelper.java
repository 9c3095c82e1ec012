/*
 * Sends web pages, images, text and mini programs to WeChat chats or Moments through the WeChat
 * open SDK, and sends a video file through a plain system share intent. The public entry points
 * store the target scene and the ShareData in fields. They then send at once, send after a Timer
 * delay taken from the text dialog, or download the image on a background task. When that download
 * finishes, the task stores the local path and calls sendToWeChat. sendToWeChat picks the message
 * kind from the data type and maps the stored scene to the SDK scene value.
 */
package com.calravo.taodada.thirdpart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.calravo.core.utils.app.AppUtils;
import com.calravo.core.utils.image.BitmapUtils;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.utils.text.StringUtils;
import com.priletor.core.CoreApplication;
import com.calravo.taodada.R;
import com.calravo.taodada.utils.FileUtils;
import com.calravo.taodada.widget.TextDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;

import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;

/**
 * 微信工具类，实现微信分享
 *
 */
public class WeChatShareHelper {

	private final int thumbMaxSize = 150;

	private Context context;
	/**
	 * -1 until a share method runs; 1 means friends and 2 means Moments. sendToWeChat reads it
	 * through toWxScene, so it must be set before any send.
	 */
	private int shareScene = -1;

	/**
	 * Created on the first friends share that asks for it; its delay also sets how long
	 * scheduleShare waits.
	 */
	private TextDialog textDialog;

	private final int delayMillis = 1000;

	/**
	 * Kept so the image task can attach the downloaded path and send on completion; a new share
	 * started before a download finishes replaces it.
	 */
	private ShareData shareData;

	public WeChatShareHelper(Context context) {
		this.context = context;
	}

	public void share(ShareData data) {
		if (data == null) {
			return;
		}
		// Scene 1 goes to friends and 2 to Moments; other values do nothing.
		shareScene = data.getShareSceneType();
		if (shareScene == 1) {
			shareToWeChatFriends(data);
		} else if (shareScene == 2) {
			shareToWeChatTimeline(data);
		}
	}

	public void shareToWeChatFriends(ShareData shareData) {
		if (shareData == null) {
			return;
		}
		shareScene = 1;
		this.shareData = shareData;
		if (NetworkUtils.isNetworkAvailable(context)) {
			if(context != null){
				// The dialog shows for two seconds (1000 * 2 ms), and only when the data asks for
				// it.
				if(shareData.isShowTextDialoag()){
					if (textDialog == null) {
						textDialog = new TextDialog(this.context);
					}
					textDialog.show(1000 * 2);
				}
			}

			// Type 0 with no image URL skips the download and sends after the dialog delay; type 0
			// with an image and type 1 download first; other types do nothing on this path.
			if (shareData.getType() == 0) {
				if (StringUtils.isEmpty(shareData.getImgUrl())) {// 取不到网络图片
					scheduleShare(shareData);
				} else {
					downloadImage(shareData.getImgUrl());
				}
			} else if (shareData.getType() == 1) {
				downloadImage(shareData.getImgUrl());
			}
		} else {
			if(context != null){
				showToast(context.getResources().getString(R.string.toast_no_network));
			}
		}
	}

	/**
	 * The Handler is created while the helper is constructed, so it delivers on that thread's
	 * looper; this lets showToast be called from the Timer thread.
	 */
	private Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {// 子程序获得主程序Handler的sendMessage,从而刷新界面
			super.handleMessage(message);
			if(context != null){
				String str = (String) message.obj;// 获得主程序Handler传递来的信息
				Toast.makeText(
						context, str,
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private void showToast(String msg){
		if(toastHandler != null){
			Message message = Message.obtain();
			message.obj = msg;
			toastHandler.sendMessage(message);
		}
	}

	private void scheduleShare(final ShareData shareData) {
		final Timer timer = new Timer();
		// The timer thread runs the send once and then cancels the timer in finally, so the thread
		// ends even if sending throws.
		TimerTask task = new TimerTask() {
			public void run() {
				try {
					sendToWeChat(shareData);
				} finally {
					timer.cancel();
				}
			}
		};
		// The delay is the dialog's delay, or 0 when there is no dialog or the delay is negative;
		// with no dialog the send starts at once on the timer thread.
		long delay = 0;
		if (textDialog == null) {
			delay = 0;
		} else {
			delay = textDialog.getDelayMillis();
		}
		if (textDialog == null || delay < 0) {
			delay = 0;
		}
		timer.schedule(task, delay);
	}

	public void shareToWeChatTimeline(ShareData data) {
		if (data == null) {
			return;
		}
		shareScene = 2;
		this.shareData = data;
		if (NetworkUtils.isNetworkAvailable(context)) {
			// The dialog flag is read, but the Moments path never shows a dialog.
			data.isShowTextDialoag();

			// Types 0 and 1 work as they do for friends; type 2 goes through
			// shareMiniProgramToTimeline and type 3 sends text immediately.
			if (data.getType() == 0) {
				if (StringUtils.isEmpty(data.getImgUrl())) {
					scheduleShare(data);
				} else {
					downloadImage(data.getImgUrl());
				}
			} else if (data.getType() == 1) {
				downloadImage(data.getImgUrl());
			} else if(data.getType() == 2){
				shareMiniProgramToTimeline(data);
			} else if(data.getType() == 3){
				sendToWeChat(data);
			}
		} else {
			if(context != null){
				showToast(context.getResources().getString(R.string.toast_no_network));
			}
		}
	}

	// 判断微信客户端是否安装
	private boolean isWeChatInstalled() {
		if(AppUtils.isAppInstalled(context, "com.tencent.mm")){
			return true;
		}
		return false;
	}

	private String createTransactionId(String type) {
		// Gives the type prefix followed by the current millisecond count, so "img" yields "img"
		// plus the clock value; a null type leaves just the count.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private void downloadImage(String url) {
		new WeChatShareImageTask().execute(url);
	}

	private class WeChatShareImageTask extends AsyncTask<String, String, String> {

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
				imgUrl = imgUrls[0];
				Request req = new Request.Builder()
						.url(imgUrl).build();

				response = CallbackDispatcher.getInstance()
						.getClient().newCall(req).execute();
				// This is the same fixed file the QQ task writes, so each download overwrites the
				// last one.
				String savePath = new File(FileUtils
						.getExternalFilesDirectoryPath(CoreApplication.getAppContext()), "wxshare.jpg")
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
		}

		/**
		 * Runs on the main thread. On success the path is stored on the shareData field rather
		 * than on anything passed to the task, and sendToWeChat then sends it with the current
		 * scene.
		 */
		protected void onImageDownloaded(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(context, "图片无法获取，分享失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "正在调起微信分享", Toast.LENGTH_SHORT).show();
				shareData.setLocalImgUrl(result);
				sendToWeChat(shareData);
			}
		}
	}

	public void sendToWeChat(ShareData shareData) {
		if (shareData == null) {
			return;
		}
		// Each branch below creates its own IWXAPI with the configured app id and the check flag
		// set to true, then sends one request.
		if (NetworkUtils.isNetworkAvailable(context)) {
			// 判断是否安装微信客户端
			if (isWeChatInstalled()) {
				if (shareData.getType() == 0) {
					// 分享网页
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = shareData.getUrl();

					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = shareData.getTitle();
					msg.description = shareData.getDesc();

					// buildThumbnail returns null when no bitmap can be decoded, and the message
					// then carries no thumbnail.
					msg.thumbData = buildThumbnail(shareData);

					// 请求
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = createTransactionId("webpage");
					req.message = msg;
					// 分享场景
					req.scene = toWxScene(shareScene);
					// 调用api接口，发送数据到微信
					IWXAPI api = WXAPIFactory
							.createWXAPI(
									context,
									ShareConfig.getAppId(),
									true);
					api.sendReq(req);
				} else if (shareData.getType() == 1) {
					// 分享单张图片
					String url = shareData.getLocalImgUrl();
					WXImageObject imageObject = new WXImageObject();
					imageObject.imagePath = url;

					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imageObject;

					msg.thumbData = buildThumbnail(shareData);

					// 请求
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = createTransactionId("img");
					req.message = msg;
					// 分享场景
					req.scene = toWxScene(shareScene);
					// 调用api接口，发送数据到微信
					IWXAPI api = WXAPIFactory
							.createWXAPI(
									context,
									ShareConfig.getAppId(),
									true);
					api.sendReq(req);
				} else if(shareData.getType() == 3){
					//当前只有分享文字到微信好友
					WXTextObject text_share = new WXTextObject();
					text_share.text = shareData.getDesc();

					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = text_share;
					msg.description = shareData.getDesc();

					final SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = createTransactionId("text");
					req.message = msg;
					// Text always goes to scene 0, the WXSceneSession value, whatever scene was
					// stored.
					req.scene = 0;
					// 调用api接口，发送数据到微信
					IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConfig.getAppId(), true);
					api.sendReq(req);
				} else {
					// Every other type, including 2, is sent as a mini program.
					sendMiniProgram(shareData);
				}
			} else {
				if (context != null) {
					showToast(context.getResources().getString(R.string.wx_not_install));
				}
			}
		} else {
			if(context != null){
				showToast(context.getResources().getString(R.string.toast_no_network));
			}
		}
		// The dialog is dismissed after every attempt, whether or not a request was sent.
		if(shareData.isShowTextDialoag() && textDialog != null && textDialog.isShowing()){
			textDialog.dismiss();
		}
	}

	public static byte[] compressThumb(Bitmap srcBitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The JPEG starts at quality 100. While it is over 32768 bytes, it is compressed again at
		// 90, 80 and so on down to 10. After the pass at 10, options reaches 0 and the loop stops,
		// so the result can still exceed 32 KB.
		int maxLength = 1024 * 32;
		int options = 90;
		while (baos.toByteArray().length > maxLength && options > 0) {
			baos.reset();
			srcBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		return baos.toByteArray();
	}

	private void sendMiniProgram(ShareData shareData){
		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		miniProgramObj.miniprogramType = 0;  // 正式版
		miniProgramObj.webpageUrl = shareData.getUrl(); // 兼容低版本的网页链接
		miniProgramObj.userName = shareData.getMinpId();     // 小程序原始id
		miniProgramObj.path = shareData.getMinpPath();            //小程序页面路径
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		msg.title = shareData.getTitle();
		msg.description = shareData.getDesc();
		msg.thumbData = buildThumbnail(shareData);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = createTransactionId("webpage");
		req.message = msg;
		req.scene = 0;        //目前支持会话
		IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConfig.getAppId(), true);
		api.sendReq(req);
	}

	public void shareMiniProgramToTimeline(ShareData data){
		if (data == null) {
			return;
		}
		shareScene = 2;
		this.shareData = data;
		if(NetworkUtils.isNetworkAvailable(context)){
			if(isWeChatInstalled()){
				// Only type 2 is handled here; with an image, the download task later calls
				// sendToWeChat, which sends type 2 as a mini program.
				if(data.getType() == 2){
					if(StringUtils.isEmpty(data.getImgUrl())){
						sendMiniProgram(data);
					} else {
						downloadImage(data.getImgUrl());
					}
				}
			} else {
				Toast.makeText(context, R.string.wx_not_install, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, R.string.toast_no_network, Toast.LENGTH_LONG).show();
		}
	}

	private byte[] buildThumbnail(ShareData shareData){
		Bitmap bmp = null;
		// The thumbnail source is the downloaded file when a local path exists, otherwise the
		// data's drawable id when it is positive, otherwise the launcher icon.
		if (StringUtils
				.isEmpty(shareData.getLocalImgUrl())) {
			if (shareData.getLocalDrawableId() <= 0) {
				bmp = BitmapUtils
						.drawableToBitmap(context
								.getResources()
								.getDrawable(
										R.mipmap.ic_launcher));
			} else {
				bmp = BitmapUtils.drawableToBitmap(context
						.getResources().getDrawable(
								shareData.getLocalDrawableId()));
			}
		} else {
			bmp = BitmapFactory
					.decodeFile(shareData.getLocalImgUrl());
		}
		// The source is scaled to 450 by 450 regardless of its aspect ratio, then compressed by
		// compressThumb.
		if (bmp != null) {
			/**
			 * 在这里统一压缩分享内容的缩略图
			 */
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 450,
					450, true);
			byte[] thumbData = compressThumb(thumbBmp);
			// Only a bitmap decoded from the local file is recycled; drawable bitmaps and the
			// scaled copy are left as they are.
			if(bmp != null && !StringUtils.isEmpty(shareData.getLocalImgUrl())){
				bmp.recycle();
			}
			return thumbData;
		}
		return null;
	}

	/**
	 * 通过系统分享把视频文件发送到微信
	 * @param context
	 * @param file
	 */
	public void shareFileToWeChat(Context context, File file){
		// The intent targets WeChat's ShareImgUI activity directly and passes the file as a file
		// URI.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools" +
				".ShareImgUI");
		intent.setType("video/*");        //此处可发送多种文件
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		// NEW_TASK is required because the activity is started from the application context, not
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
	}

	// 把分享场景换算成微信请求的scene值
	private int toWxScene(int type){
		// Scene 1 (friends) becomes WXSceneSession and scene 2 (timeline) WXSceneTimeline.
		// Anything else, such as the initial -1, becomes -1.
		if(type == 1){
			return SendMessageToWX.Req.WXSceneSession;
		} else if(type == 2){
			return SendMessageToWX.Req.WXSceneTimeline;
		}
		return -1;
	}
}
