/*
 * Renders a received rich-content message as a vertical run of images and text blocks built at
 * bind time. bindMessage clears the container and walks the message's modules in order. A type 0
 * module becomes a clickable image sized by applyImageSize, a type 1 module becomes a text view,
 * and any other type is skipped. initViews gives each image a fading, center-crop hierarchy, and
 * tapping an image passes its URL to showBigImage.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.RichContentMessage;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本消息的展示
 */
public class ReceivedRichContentView extends BaseMessageView<RichContentMessage> {
    /**
     * Module list of the latest message; each bind replaces it with message.getDatas(), so it may
     * become null.
     */
    List<RichContentMessage.RichContentModule> modules = new ArrayList<>();

    private LinearLayout contentContainer;

    public ReceivedRichContentView(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_received_rich_content_message, parent, false);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        contentContainer = (LinearLayout) viewFinder.findView(R.id.chat_content_container);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
    }

    @Override
    public void bindMessage(final RichContentMessage message, long timeStamp) {
        super.bindMessage(message, timeStamp);

        if(message==null){
            return;
        }
        // Views from an earlier bind are removed, so a reused view shows only this message's
        // modules; a message with no modules leaves the container empty.
        contentContainer.removeAllViews();

        modules = message.getDatas();
        if (modules == null || modules.size() <= 0) {
            return;
        }
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getType() == 0) {//展示图片
                CustomImageView imageView = initViews();
                // Copied into a final so the click listener opens this module's URL and not one
                // from a later iteration.
                final String value = modules.get(i).getValue();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBigImage(value);
                    }
                });
                // Added before applyImageSize because a view built in code has no layout params
                // until it is added; addView gives it the LinearLayout params that applyImageSize
                // casts and edits.
                contentContainer.addView(imageView);
                applyImageSize(imageView,modules.get(i));
                ImageLoader.getInstance().displayImage(imageView, modules.get(i).getValue(), R.drawable.im_bg_im_img);
            } else if (modules.get(i).getType() == 1) {//展示文字
                CustomTextView textView = new CustomTextView(context);
                textView.setTextSize(15);
                textView.setTextColor(context.getResources().getColor(R.color.color_333333));
                // Text blocks get 5 dp of padding above and below and wrap their content in both
                // directions.
                textView.setPadding(0, ActivityUtils.dipToPx(context, 5), 0, ActivityUtils.dipToPx(context, 5));
                textView.setText(modules.get(i).getValue());
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                contentContainer.addView(textView);
            }
        }
    }

    /**
     * Uses the same clamping as the picture view: both sides end between dipToPx(68) and
     * dipToPx(203), following the ratio wherever a clamp allows. A missing size, or a width or
     * height of 0, falls back to 200x200, which also keeps bi = w / h from dividing by zero.
     * Taking the limits as 68 and 203, a 600x150 module is wide: w becomes 203, h = 203 / 4 =
     * 50.75, which is raised to 68, giving 203x68, while the 200x200 fallback stays as is.
     */
    private void applyImageSize(CustomImageView imageView,RichContentMessage.RichContentModule module){
        float w ;
        float h ;
        if(module.getSize()!=null&&module.getSize().getWidth()!=0&&module.getSize().getHeight()!=0){
            w=module.getSize().getWidth();
            h=module.getSize().getHeight();
        }else {
            w=200;
            h=200;
        }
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
            if (h > ActivityUtils.dipToPx(context,203)) {
                h = w = ActivityUtils.dipToPx(context,203);
            }else if (h < ActivityUtils.dipToPx(context,68)) {
                h = w = ActivityUtils.dipToPx(context,68);
            }
        }
        // Works only after the view has joined the LinearLayout container, as bindMessage
        // arranges.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (int) w;
        layoutParams.height = (int) h;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Each image gets its own hierarchy with a 300 ms fade-in and center-crop scaling, so a
     * picture fills the clamped box and any overflow is cropped.
     */
    private CustomImageView initViews() {
        CustomImageView imageView = new CustomImageView(context);
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        imageView.setHierarchy(hierarchy);
        return imageView;
    }

    @Override
    protected View getTouchTarget() {
        // No single touch target here; each image carries its own click listener.
        return null;
    }
}
