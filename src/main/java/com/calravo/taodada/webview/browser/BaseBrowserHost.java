/*
 * Browser-host behaviour built on getActivity and getWebView: it runs script or URL strings in the
 * web view, shows a page's full-screen custom view over the decor view, confirms and queues
 * downloads and installs a finished APK, and offers clipboard and JSON helpers. customView,
 * fullscreenContainer, customViewCallback and originalOrientation are set together in
 * showCustomView and undone in hideCustomView, which acts only while customView is non-null.
 * Downloads flow from confirmDownload to startDownload to the listener's onComplete.
 */
package com.calravo.taodada.webview.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.apk.ApkUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.ui.DialogHelper;
import com.calravo.core.utils.toast.ToastUtils;
import com.priletor.core.CoreApplication;
import com.calravo.taodada.R;
import com.calravo.taodada.download.sdm.DownloadBuilder;
import com.calravo.taodada.download.sdm.DownloadListenerRegistry;
import com.calravo.taodada.utils.AppVersion;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;

public abstract class BaseBrowserHost implements BridgeHost {
    
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    private ValueCallback<Uri> uploadMessage = null;
    private ValueCallback<Uri[]> uploadMessageArray = null;
    /**
     * Non-null exactly while a custom view is on screen; showCustomView and hideCustomView both
     * test it to decide whether to act.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private int originalOrientation;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String jsonParams;

    /**
     * 加载js代码
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void loadRawUrl(final String js, final boolean isOnCallback) {
        // With isOnCallback the string runs as script, on KitKat and later through
        // evaluateJavascript whose result is only logged; without it the string goes to loadUrl
        // unchanged. Any Throwable, including one from getWebView, is logged and swallowed, so
        // callers see no failure.
        try {
            if (isOnCallback) {
                if (AppVersion.isAtLeastKitKat()) {
                    getWebView().evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Logger.info(value);
                        }
                    });
                } else {
                    getWebView().loadJavaScript(js);
                }
            } else {
                getWebView().loadUrl(js);
            }
        } catch (Throwable e) {
            Logger.error("loadRawUrl::Exception::", e);
        }
    }

    @Override
    public void onScriptError(String message) {

    }

    @Override
    public void onScriptResult(String value) {

    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    @Override
    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadMessageArray() {
        return uploadMessageArray;
    }

    @Override
    public void setUploadMessageArray(ValueCallback<Uri[]> uploadMessageArray) {
        this.uploadMessageArray = uploadMessageArray;
    }

    /**
     * Returns true only when a custom view was showing and has now been hidden, so a caller can
     * treat the event as handled.
     */
    public boolean hideCustomViewIfShown() {
        if (customView != null) {
            hideCustomView();
            return true;
        }
        return false;
    }
    
    /**
     * 全屏显示网页提供的自定义视图（如视频）
     */
    @Override
    public void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time: a second request is refused by telling its callback the
        // view is already hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // UNSPECIFIED means keep the current orientation, so the setRequestedOrientation at the
        // end changes nothing in that case.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            requestedOrientation = getActivity().getRequestedOrientation();
        }
        originalOrientation = getActivity().getRequestedOrientation();

        // Assumes the decor view is a FrameLayout; the container added to it covers the whole
        // window above the page.
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();

        // The black container hides the page behind and swallows touches the custom view does not
        // handle.
        fullscreenContainer = new BlackBackdropLayout(getActivity());
        fullscreenContainer.addView(view, FULL_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, FULL_SCREEN_PARAMS);
        customView = view;
        customViewCallback = callback;
        // 横屏全屏播放 activity中设置了横屏的时候需要
        getActivity().setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The web view is told the view is gone only after the container is detached and the state
        // cleared; the saved orientation is restored last.
        customViewCallback.onCustomViewHidden();
        // 退出全屏
        getActivity().setRequestedOrientation(originalOrientation);
    }

    /**
     * 确认下载弹出框
     */
    public void confirmDownload(final String url, final String userAgent, final String contentDisposition, final String mimetype,
                                long contentLength) {
        final Activity activity = getActivity();
        // A missing or finishing activity cannot host a dialog, so the request is dropped and
        // nothing is downloaded.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!activity.isFinishing()) {
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        // Only the positive button downloads; the negative button and any other do
                        // nothing here.
                        startDownload(url, contentDisposition);
                        break;
                    case Dialog.BUTTON_NEGATIVE:
                        break;
                    default:
                        break;
                    }
                }
            };
            Dialog dialog = DialogHelper.createConfirmDialog(activity,
                    activity.getString(R.string.Download),
                    url, R.mipmap.ic_launcher, activity.getString(R.string.dialog_exit_button_commit),
                    activity.getString(R.string.dialog_exit_button_cancel), clickListener);
            dialog.show();
        }
    }

    /**
     * 跳转到App详情设置页面
     */
    @Override
    public void openAppSettings() {
        Activity activity = getActivity();
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a package URI for this app, so the system settings screen opens on this app's
        // details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }


    /**
     * 获取app通知权限是否开启
     * @return true表示通知权限开启，否则关闭
     */
    @Override
    public boolean areNotificationsEnabled(){
        NotificationManagerCompat manager = NotificationManagerCompat.from(CoreApplication.getAppContext());
        return manager.areNotificationsEnabled();
    }

    /**
     * 开始下载
     */
    private void startDownload(String url, String contentDisposition) {
        // An https URL only triggers a log line; the download is still queued.
        if(url.startsWith("https")){
            Logger.error("download manager maybe can't download https url, " + url+", it's depends on system rom.");
        }
        String filename = resolveFileName(url, contentDisposition);
        HashMap<String, String> extraHeaders = new HashMap<String, String>();
        // Sends the web view's cookies for this URL, so the download request carries the same
        // session as the page.
        extraHeaders.put("Cookie", android.webkit.CookieManager.getInstance().getCookie(url));
        // Start download
        DownloadBuilder builder = DownloadBuilder
                .create()
                .setContext(getActivity().getApplicationContext())
                .setUrl(url)
                .setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDescription(url)
                .setUseExternalStorage(true)
                .setHeaders(extraHeaders)
                .setFileName(filename);
        // enqueue returns the id that the listener later receives and that is passed to
        // onDownloadStarted.
        long downloadId = builder.enqueue(createDownloadListener());
        onDownloadStarted(downloadId);
        Toast.makeText(getActivity(), String.format(getActivity().getString(R.string.DownloadStart), filename), Toast.LENGTH_SHORT).show();
    }

    /**
     * The listener calls getActivity when the download completes, not when it is queued; the
     * progress and failure callbacks do nothing.
     */
    public DownloadListenerRegistry.DownloadListener createDownloadListener() {
        return new DownloadListenerRegistry.DownloadListener() {
            @Override
            public void onComplete(long downloadId) {
                DownloadBuilder builder = DownloadBuilder.create().setContext(getActivity().getApplicationContext());
                String mediaType = builder.queryMediaType(downloadId);
                if(TextUtils.isEmpty(mediaType))
                    return;
                // apk下载完成后，调用系统的安装方法
                if("application/vnd.android.package-archive".equals(mediaType)){
                    String downloadFileLocalUri = builder.queryLocalFilename(downloadId);
                    // Installs only when the finished download reports a local file name; the APK
                    // MIME type alone is not enough.
                    if(TextUtils.isEmpty(downloadFileLocalUri))
                        return;
                    ApkUtils.installApk(getActivity().getApplicationContext(), new File(downloadFileLocalUri));
                }
            }

            @Override
            public void onProgress(long downloadId, int progress, int downloadedBytes, int totalBytesNum) {

            }

            @Override
            public void onFailed(long downloadId, String reason) {

            }
        };
    }

    /**
     * Called with the id right after a download is queued; empty here, subclasses may override it.
     */
    protected void onDownloadStarted(long downloadId) {
    }

    /**
     * 解析文件名，优先使用http头中携带的文件名，其次使用url中的文件名
     */
    private String resolveFileName(String url, String contentDisposition) {
        // Starts from the last URL segment with any query cut off: a URL ending in /f/app.apk?v=2
        // gives app.apk, and a URL ending in a slash gives an empty name.
        String filename = url.substring(url.lastIndexOf("/") + 1);
        filename = (filename.contains("?")) ? filename.substring(0,
                filename.indexOf("?")) : filename;
        Header[] headers = new Header[1];
        // The Content-Disposition value is parsed by the Apache header parser; a null value yields
        // no elements, so the URL name stands.
        headers[0] = new BasicHeader("Content-Disposition", contentDisposition);
        HeaderElement values[] = headers[0].getElements();
        if (values.length > 0) {
            HeaderElement value = values[0];
            // Only the first element counts, and only when it is attachment, matched ignoring
            // case; inline or other types keep the URL name.
            if (value.getName().equalsIgnoreCase("attachment")) {
                NameValuePair param = value.getParameterByName("filename");
                if (param != null) {
                    // A header file name such as ../x/setup.apk becomes setup.apk; one that
                    // reduces to empty is ignored and the URL name kept.
                    String name = baseName(param.getValue());
                    if (!TextUtils.isEmpty(name)) {
                        filename = name;
                    }
                }
            }
        }
        return baseName(filename);
    }

    /**
     * 去掉文件名中的目录部分，只保留最后一段名称
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        // The later of the last slash and the last backslash marks the cut; with neither the index
        // is -1 and the whole name is kept, so a\b/c.txt gives c.txt.
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(index + 1);
        // A bare . or .. would name a directory, so it maps to empty, which resolveFileName treats
        // as no header name.
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    @Override
    public void setJsonParams(String params) {
        try {
            // Adds orgUrl, the web view's current URL, to the parsed map and serializes it again;
            // if parsing or serializing throws, the raw params are kept instead.
            Map<String, String> map = JsonUtils.fromJson(params, new HashMap<String, String>().getClass());
            if(map != null){
                map.put("orgUrl",  getWebView().getUrl());
            }
            jsonParams = JsonUtils.toJson(map);
        } catch (Exception e) {
            jsonParams = params;
        }
    }
    @Override
    public void copyText(String url) {
        Activity activity = getActivity();
        if (activity == null)
            return;
     	ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
     	// Empty input and a missing clipboard service end in the same toast, and nothing is
     	// copied.
     	if (StringUtils.isEmpty(url) || cm == null) {
	     	ToastUtils.show(getActivity(), "复制内容不能为空");
	    	return;
     	}
        // Copies the text field of the JSON argument, not the argument itself: {"text":"abc"} puts
        // abc on the clipboard.
        cm.setText(getJsonValue(url, false, "text"));
    	ToastUtils.show(getActivity(), "复制成功");
    }
  
    /**
     * 读取剪贴板中的文本
     */
    @Override
    public String pasteText(String params) {
    	ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    	CharSequence text = cm.getText();
    	return text == null ? "" : text.toString();
    }
    
    @Override
    public String getJsonValue(String json, boolean isInt, String key) {
        // Starts empty, so any exception, such as malformed JSON, is printed and an empty string
        // is returned.
        String result = "";
    	try {
        	JSONObject jsonObj = JSON.parseObject(json);
    		if (isInt) {
    			// The integer branch turns a missing key into an empty string; {"n":7} with key n
    			// gives 7.
    			Integer value = jsonObj.getInteger(key);
    			result = value != null ? String.valueOf(value) : "";
    		} else {
    			// The string branch returns whatever getString gives, which is null for a missing
    			// key.
    			result = jsonObj.getString(key);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return result;
    }
    
    static class BlackBackdropLayout extends FrameLayout {
        public BlackBackdropLayout(Context context) {
            super(context);
            int black = context.getResources().getColor(android.R.color.black);
            setBackgroundColor(black);
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            // Claims every touch that reaches it, so taps around the custom view never fall
            // through to the page below.
            return true;
        }
    }
}
