/*
 * Shows a product sent into the conversation, with image, name, price and send-status indicators,
 * from im_product_item_view. bind ignores null items, sets the progress bar and status icon from
 * the send status, then bindProduct fills the fields and rebuilds the listeners around the current
 * product. A tap on the container reports the product to actionHandler.onItemClick.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.core.imageloader.ImageLoader;
import com.priletor.basebusiness.helper.ViewUtils;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.ProductMessage;

/**
 * @Description：产品item展示
 */
public class ProductItemHolder extends BaseMessageView<ProductMessage> {


    private CustomImageView imageView;//产品图片

    private TextView titleView;//产品标题
    private TextView priceView;//单价
    private RelativeLayout container;

    private ProgressBar progressBar;
    private ImageView statusView;


    public ProductItemHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_product_item_view, parent, false);
    }

    @Override
    protected View getTouchTarget() {
        // The container is the touch target, and bindProduct attaches the item click through
        // getTouchTarget, so changing this also changes which view opens the product.
        return container;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        imageView = (CustomImageView) viewFinder.findView(R.id.image_view);
        titleView = (TextView) viewFinder.findView(R.id.product_title);
        priceView = (TextView) viewFinder.findView(R.id.product_price);
        container = (RelativeLayout) viewFinder.findView(R.id.product_container);
        statusView = (ImageView) viewFinder.findView(R.id.msg_status);
        progressBar = (ProgressBar) viewFinder.findView(R.id.send_progress);
    }

    @Override
    public void bind(final ProductMessage item, long date) {
        if (item == null) {
            // A null item returns before super.bind, so a reused view keeps the previous product.
            return;
        }
        super.bind(item, date);
        // The flags are true and true on SUCCESS, true for the bar and false for the icon on FAIL,
        // and false for the bar and true for the icon on INPROGRESS. A null or unlisted status
        // keeps the previous visibility.
        if (item.getSendStatus() != null) {
            switch (item.getSendStatus()) {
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
        }
        // Runs even when the status is null, so the fields and listeners are always refreshed.
        bindProduct(item);
    }

    private void bindProduct(final ProductMessage product) {
        ImageLoader.getInstance().displayImage(imageView, product.getProductUrl(), R.drawable.im_image_default);
        titleView.setText(product.getProductName());
        priceView.setText(product.getProductPrice());
        // getTouchTarget returns the container here. The listener is replaced on every bind, so it
        // reports the product currently shown.
        getTouchTarget().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionHandler != null){
                    actionHandler.onItemClick(product);
                }
            }
        });

        // Status icon taps go to actionHandler.resendMessage rather than to an EventBus event.
        // With no actionHandler the tap does nothing.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionHandler != null){
                    actionHandler.resendMessage(product);
                }
            }
        });
    }

}
