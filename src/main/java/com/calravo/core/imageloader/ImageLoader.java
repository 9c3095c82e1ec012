/*
 * Wraps Fresco as a process-wide singleton. init sets up the image pipeline once with the given
 * OkHttp client and downsampling, and the memory callbacks clear its memory caches. Every load
 * overload ends in the private load, which sets a placeholder, turns the url into a Uri and
 * installs a new controller on the view. The sizing overload first sets the view's layout size and
 * passes matching resize options, so the image is decoded near that size.
 */
package com.calravo.core.imageloader;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Loads images into Fresco drawee views; Fresco fetches them through the app's OkHttp client.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call takes effect. Later calls return at once, even with another client or
     * debug flag.
     */
    public void init(Context context, boolean debug, OkHttpClient client) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        Fresco.initialize(context, OkHttpImagePipelineConfigFactory.newBuilder(context, client)
                .setDownsampleEnabled(true).build());
        // With debug set, Fresco logs from DEBUG up; otherwise it logs only errors.
        FLog.setMinimumLoggingLevel(debug ? FLog.DEBUG : FLog.ERROR);
    }

    public void onTrimMemory(int level) {
        // Only levels at or above TRIM_MEMORY_MODERATE clear the caches. Milder levels keep them,
        // and nothing happens before init.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE && Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    public void onLowMemory() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    public void loadImage(SimpleDraweeView view, String url) {
        loadImage(view, url, -1, null);
    }

    public void displayImage(SimpleDraweeView view, String url) {
        loadImage(view, url, -1, null);
    }

    public void displayImage(SimpleDraweeView view, String url, int placeholderRes) {
        loadImage(view, url, placeholderRes, null);
    }

    public void loadImageWithPlaceholder(SimpleDraweeView view, String url, int placeholderRes) {
        loadImage(view, url, placeholderRes, null);
    }

    /**
     * Sizes the view to width × width·ratio and decodes the image at that size.
     */
    public void loadImage(SimpleDraweeView view, String url, int placeholderRes, int width, float ratio) {
        if (view == null) {
            return;
        }
        // The cast truncates. For example, width 300 with ratio 1.5 gives 450, and width 100 with
        // ratio 0.333 gives 33.
        int height = (int) (width * ratio);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
        // Resize options are passed only when both sides are positive. A zero or negative width
        // still sets the layout but decodes at full size.
        load(view, url, placeholderRes, null, width > 0 && height > 0 ? new ResizeOptions(width, height) : null);
    }

    /**
     * A placeholder of -1 or 0 keeps the view's own; a url without a scheme is a local file path.
     */
    public void loadImage(SimpleDraweeView view, String url, int placeholderRes, ControllerListener<ImageInfo> listener) {
        load(view, url, placeholderRes, listener, null);
    }

    private void load(SimpleDraweeView view, String url, int placeholderRes, ControllerListener<ImageInfo> listener,
                      ResizeOptions resize) {
        if (view == null) {
            return;
        }
        // Zero and negative ids, such as the -1 the short overloads pass, leave the placeholder
        // already in the hierarchy.
        if (placeholderRes > 0) {
            view.getHierarchy().setPlaceholderImage(placeholderRes);
        }
        if (TextUtils.isEmpty(url)) {
            // Clearing the controller drops the previous image, so a reused view does not keep
            // showing it.
            view.setController(null);
            return;
        }
        Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        // Passing the old controller lets Fresco reuse it, and animated images start playing once
        // loaded.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resize).build())
                .setControllerListener(listener)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .build());
    }
}
