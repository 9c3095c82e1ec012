/*
 * Shows a received product message as an image, a name and a price inside a clickable container.
 * bindMessage drops null messages before the base class sees them. bindProduct then fills the
 * views and reports container clicks to actionHandler.onItemClick with the bound message.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.ProductMessage;

/**
 * 接收到的商品消息
 */
public class ReceivedProductView extends BaseMessageView<ProductMessage> {
    private CustomImageView imageView;
    private TextView titleView;
    private TextView priceView;
    private RelativeLayout container;

    public ReceivedProductView(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_received_product_view, parent, false);
    }

    @Override
    protected View getTouchTarget() {
        return container;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        imageView = (CustomImageView) viewFinder.findView(R.id.image_view);
        titleView = (TextView) viewFinder.findView(R.id.product_title);
        priceView = (TextView) viewFinder.findView(R.id.product_price);
        container = (RelativeLayout) viewFinder.findView(R.id.product_container);
    }

    @Override
    public void bindMessage(final ProductMessage message, long timeStamp) {
        if (message == null) {
            return;
        }
        super.bindMessage(message, timeStamp);

        bindProduct(message);
    }

    /**
     * A new listener is set on each bind and replaces the previous one, so a tap always reports
     * the product currently shown. It goes on getTouchTarget, which is the container.
     */
    private void bindProduct(final ProductMessage product) {
        ImageLoader.getInstance().displayImage(imageView,product.getProductUrl(), R.drawable.im_image_default);
        titleView.setText(product.getProductName());
        // The price is shown as the message gives it; no currency sign is added here.
        priceView.setText(product.getProductPrice());
        getTouchTarget().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionHandler!=null){
                    actionHandler.onItemClick(product);
                }
            }
        });
    }
}
