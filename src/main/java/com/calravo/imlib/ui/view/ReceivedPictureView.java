/*
 * Shows a received image message as a thumbnail sized from the image's dimensions and opens a
 * larger view on tap. bindMessage picks the thumbnail URI, or the remote URI when the thumbnail
 * string is empty. It then sizes the view with resizeImage and starts the load. The chosen URL is
 * kept in imageUrl so that the click handler, registered once in onViewsReady, opens the image
 * from the most recent bind.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.ImageMessage;

public class ReceivedPictureView extends BaseMessageView<ImageMessage> implements View.OnClickListener {

    private CustomImageView imageView;
    private ProgressBar progressBar;
    /**
     * URL chosen by the latest bindMessage; onClick reads it.
     */
    private String imageUrl;

    public ReceivedPictureView(Context context, ViewGroup root) {
        super(context, root);

    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_received_picture, parent, false);
    }

    @Override
    protected View getTouchTarget() {
        return imageView;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        imageView = (CustomImageView) viewFinder.findView(R.id.iv_receive_picture);
        progressBar = (ProgressBar) viewFinder.findView(R.id.loading_view);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // Registered once here rather than on each bind; because the handler reads imageUrl, it
        // still follows every rebind.
        imageView.setOnClickListener(this);
    }

    @Override
    public void bindMessage(final ImageMessage message, long timeStamp) {
        // A null message returns before super.bindMessage, so the base class never sees it and the
        // views keep their previous content.
        if (message == null) {
            return;
        }
        super.bindMessage(message, timeStamp);

        imageUrl = message.getThumUri().toString();
        // An empty thumbnail string falls back to the full remote URI.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = message.getRemoteUri().toString();
        }

        // Sizing runs first, so the view's new bounds are set before the load request is made.
        resizeImage(message);
        ImageLoader.getInstance().displayImage(imageView, imageUrl, R.drawable.im_bg_im_img);

    }

    /**
     * Fits the message's size into a box whose sides end between dipToPx(68) and dipToPx(203),
     * keeping the ratio bi = w / h unless a clamp on the second side breaks it. A side beyond a
     * limit is clamped first, the other side follows by the ratio, and that side is clamped in
     * turn. Taking the limits as 68 and 203, a 400x1000 image is tall: h drops to 203, w = 203 *
     * 0.4 = 81.2, which stays, and the int casts give 81x203.
     */
    private void resizeImage(ImageMessage message) {
        float w = message.getWidth();
        float h = message.getHeight();
        float s = h - w;
        float bi = w / h;
        if (s > 0) { //如果图片是高图片
            if (h > ActivityUtils.dipToPx(context,203)) {
                h = ActivityUtils.dipToPx(context,203);
                w = h * bi;
                if (w < ActivityUtils.dipToPx(context,68))
                    w = ActivityUtils.dipToPx(context,68);
            }else {
                if (w < ActivityUtils.dipToPx(context,68)) {
                    w = ActivityUtils.dipToPx(context,68);
                    h = w / bi;
                    if (h > ActivityUtils.dipToPx(context,203))
                        h = ActivityUtils.dipToPx(context,203);
                }
            }
        } else if (s < 0) {//如果图片是宽图片
            if (w > ActivityUtils.dipToPx(context,203)) {
                w = ActivityUtils.dipToPx(context,203);
                h = w / bi;
                if (h < ActivityUtils.dipToPx(context,68))
                    h = ActivityUtils.dipToPx(context,68);
            }else {
                if (h < ActivityUtils.dipToPx(context,68)) {
                    h = ActivityUtils.dipToPx(context,68);
                    w = h * bi;
                    if (w > ActivityUtils.dipToPx(context,203))
                        w = ActivityUtils.dipToPx(context,203);
                }
            }
        } else {//正方形
            // Square images only clamp both sides to the same limit; a size already between the
            // two limits stays as given.
            if (h > ActivityUtils.dipToPx(context,203)) {
                h = w = ActivityUtils.dipToPx(context,203);
            }else if (h < ActivityUtils.dipToPx(context,68)) {
                h = w = ActivityUtils.dipToPx(context,68);
            }
        }
        // The cast requires this view's layout params to be RelativeLayout params; the float sizes
        // are truncated, not rounded.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (int) w;
        layoutParams.height = (int) h;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Opens whichever URL the last bind chose, thumbnail or remote.
        showBigImage(imageUrl);
    }
}
