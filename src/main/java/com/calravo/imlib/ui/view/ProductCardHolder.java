/*
 * Shows a product as a card with an image, name, price and send button, built from
 * im_product_view. bind ignores null items, then bindProduct fills the fields and installs new
 * listeners that capture the product being bound. The send button passes the product to
 * actionHandler.onSendClick, and a tap on the whole content view passes it to onItemClick. Both do
 * nothing when actionHandler is absent.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.ProductMessage;

/**
 * @Description：产品卡片信息
 */
public class ProductCardHolder extends BaseMessageView<ProductMessage> {

    private CustomImageView imageView;//产品图片

    private TextView titleView;//产品标题
    private TextView priceView;//单价
    private TextView sendButton;//发送按钮

    public ProductCardHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View getTouchTarget() {
        // This card supplies no touch target.
        return null;
    }


    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_product_view, parent, false);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        imageView = (CustomImageView) viewFinder.findView(R.id.image_view);
        titleView = (TextView) viewFinder.findView(R.id.product_title);
        priceView = (TextView) viewFinder.findView(R.id.product_price);
        sendButton = (TextView) viewFinder.findView(R.id.send_button);
    }

    @Override
    public void bind(final ProductMessage item, long date) {
        if (item == null) {
            return;
        }
        // super.bind runs only for non-null products.
        super.bind(item, date);
        bindProduct(item);
    }

    private void bindProduct(final ProductMessage product) {
        // im_image_default is passed as the default drawable for the product image.
        ImageLoader.getInstance().displayImage(imageView, product.getProductUrl(), R.drawable.im_image_default);
        titleView.setText(product.getProductName());
        priceView.setText(product.getProductPrice());
        // Each bind replaces the listener, so the captured product is always the one currently
        // shown.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionHandler != null){
                    // The display type is set to 0 on the same product object before it is handed
                    // over, so anything else holding that object sees the change.
                    product.setDisplayType(0);
                    actionHandler.onSendClick(product);
                }
            }
        });
        // contentView covers the whole card, so a tap outside the send button opens the item.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionHandler != null){
                    actionHandler.onItemClick(product);
                }
            }
        });
    }

}
