/*
 * Shows an outgoing picture with send-status indicators, sized for the chat and tappable to open
 * it large, from im_sent_picture. bind stores the message and sets the indicators. It then
 * resolves the local URI to a path, gets a display size from ImageSizeHelper, clamps it with
 * resizeImage, and loads the image as either a remote or a local file. One listener serves both
 * the picture and the status icon. The picture calls showBigImage with the path stored by bind,
 * and the icon posts a MessageClickEvent.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.uri.UriUtils;
import com.calravo.core.utils.activity.ActivityUtils;
import com.priletor.basebusiness.helper.ViewUtils;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.ImageMessage;
import com.calravo.imlib.ui.bean.MessageClickEvent;
import com.calravo.imlib.ui.helper.ImageSizeHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description：发出的图片消息
 */
public class SentPictureHolder extends BaseMessageView<ImageMessage> implements View.OnClickListener {

    private ImageView statusView;
    private CustomImageView imageView;
    private ProgressBar progressBar;

    private ImageMessage message;
    private String imageUrl;

    public SentPictureHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_sent_picture, parent, false);
    }

    @Override
    protected View getTouchTarget() {
        return imageView;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        imageView = (CustomImageView) viewFinder.findView(R.id.iv_send_picture);
        progressBar = (ProgressBar) viewFinder.findView(R.id.pb_sending);
        statusView = (ImageView) viewFinder.findView(R.id.msg_status);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // Both views share this holder as their listener, and onClick tells them apart by view id.
        imageView.setOnClickListener(this);
        statusView.setOnClickListener(this);
    }

    @Override
    public void bind(ImageMessage message, long date) {
        // A null message returns before super.bind.
        if (message == null) {
            return;
        }
        super.bind(message, date);
        this.message = message;
        // A null send status returns here, before the indicators, size or image are touched.
        if (message.getSendStatus() == null) {
            return;
        }
        // The flags are true and true on SUCCESS, true for the bar and false for the icon on FAIL,
        // and false for the bar and true for the icon on INPROGRESS.
        switch (message.getSendStatus()) {
            case SUCCESS:
                ViewUtils.setVisibleOrGone(progressBar, true);
                ViewUtils.setVisibleOrGone(statusView, true);
                break;
            case FAIL:
                ViewUtils.setVisibleOrGone(progressBar, true);
                ViewUtils.setVisibleOrGone(statusView, false);
                break;
            case INPROGRESS:
                ViewUtils.setVisibleOrGone(progressBar, false);
                ViewUtils.setVisibleOrGone(statusView, true);
                break;
        }

        // UriUtils.getPath turns the message's local URI into a string path or URL; a null result
        // skips both sizing and loading.
        imageUrl = UriUtils.getPath(context, message.getLocalUri());
        if (imageUrl != null) {
            // resolveSize returns a message whose width and height are clamped by resizeImage.
            resizeImage(ImageSizeHelper.resolveSize(context, message, imageUrl));
            // Any string starting with "http", which includes https, is shown through displayImage
            // with im_bg_im_img as the default drawable. Everything else is loaded as a local
            // path.
            if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
                ImageLoader.getInstance().displayImage(imageView, imageUrl, R.drawable.im_bg_im_img);
            } else {
                if (imageUrl.startsWith("file://")) {
                    imageUrl = imageUrl.replace("file://", "");
                }
                ImageLoader.getInstance().loadImage(imageView, imageUrl, -1, null);
            }
        }
    }

    // 将图片显示尺寸限制在 68dp 到 203dp 之间，并尽量保持宽高比
    private void resizeImage(ImageMessage imageMessage) {
        // Example on a screen where 203dp is 609px and 68dp is 204px: a 400×1000 image is taller
        // than wide and above 609, so height becomes 609 and width becomes 609×0.4=243.6. That is
        // above 204, so it stays, and the result is 243×609.
        float width = imageMessage.getWidth();
        float height = imageMessage.getHeight();
        // The sign of this difference picks the branch: positive for tall images, negative for
        // wide ones, and zero for square ones.
        float placeholder = height - width;
        float ratio = width / height;
        if (placeholder > 0) {
            //h>w
            if (height > ActivityUtils.dipToPx(context, 203f)) {
                // For a tall image over the cap, height is pinned and width follows the ratio.
                // Width is then raised to 68dp if it is too thin, which gives up the ratio.
                height = ActivityUtils.dipToPx(context, 203);
                width = height * ratio;
                if (width < ActivityUtils.dipToPx(context, 68)) {
                    width = ActivityUtils.dipToPx(context, 68);
                }
            } else if (width < ActivityUtils.dipToPx(context, 68)) {
                // For a tall image within the cap but narrower than 68dp, width is raised and
                // height follows the ratio, capped at 203dp.
                width = ActivityUtils.dipToPx(context, 68);
                height = width / ratio;
                if (height > ActivityUtils.dipToPx(context, 203)) {
                    height = ActivityUtils.dipToPx(context, 203);
                }
            }
        } else if (placeholder < 0) {
            //h<w
            if (width > ActivityUtils.dipToPx(context, 203f)) {
                // This mirrors the tall case, with width pinned to 203dp and height raised to at
                // least 68dp.
                width = ActivityUtils.dipToPx(context, 203);
                height = width / ratio;
                if (height < ActivityUtils.dipToPx(context, 68)) {
                    height = ActivityUtils.dipToPx(context, 68);
                }
            } else if (height < ActivityUtils.dipToPx(context, 68)) {
                // For a wide image shorter than 68dp, height is raised and width follows the
                // ratio, capped at 203dp.
                height = ActivityUtils.dipToPx(context, 68);
                width = height * ratio;
                if (width > ActivityUtils.dipToPx(context, 203)) {
                    width = ActivityUtils.dipToPx(context, 203);
                }
            }
        } else {
            //h=w
            if (height > ActivityUtils.dipToPx(context, 203)) {
                // A square is pinned to whichever bound it crosses. Squares between 68dp and 203dp
                // keep their size, as do other images already inside both bounds.
                width = ActivityUtils.dipToPx(context, 203);
                height = width;
            } else if (height < ActivityUtils.dipToPx(context, 68)) {
                width = ActivityUtils.dipToPx(context, 68);
                height = width;
            }
        }
        // The cast requires imageView's layout params to be RelativeLayout.LayoutParams. The int
        // casts then truncate the float sizes toward zero.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_send_picture) {
            showBigImage(imageUrl);
        } else if (v.getId() == R.id.msg_status) {
            EventBus.getDefault().post(new MessageClickEvent(message));
        }
    }

}
