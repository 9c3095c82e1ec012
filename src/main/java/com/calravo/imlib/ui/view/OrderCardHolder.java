/*
 * Shows an order as a card with an image, number, price, time and send button, built from
 * im_order_view. bind ignores null items, then bindOrder fills the fields and installs new click
 * listeners that capture the order being bound, so a reused holder always acts on its latest
 * order. The send button and a tap anywhere on the content view both report to actionHandler, and
 * nothing happens when it is absent.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.OrderMessage;

/**
 * @Description：订单卡片信息
 */
public class OrderCardHolder extends BaseMessageView<OrderMessage> {

    private CustomImageView imageView;//订单图片

    private TextView titleView;//订单标题
    private TextView priceView;//单价
    private TextView timeView;//订单时间
    private TextView sendButton;//发送按钮

    public OrderCardHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View getTouchTarget() {
        // This card supplies no touch target.
        return null;
    }


    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_order_view, parent, false);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        imageView = (CustomImageView) viewFinder.findView(R.id.image_view);
        titleView = (TextView) viewFinder.findView(R.id.order_title_value);
        priceView = (TextView) viewFinder.findView(R.id.order_price_value);
        timeView = (TextView) viewFinder.findView(R.id.order_time_value);
        sendButton = (TextView) viewFinder.findView(R.id.send_button);
    }

    @Override
    public void bind(final OrderMessage item, long date) {
        if (item == null) {
            return;
        }
        // super.bind runs only for non-null orders.
        super.bind(item, date);
        bindOrder(item);
    }

    private void bindOrder(final OrderMessage order) {
        // im_image_default is passed as the default drawable for the order image.
        ImageLoader.getInstance().displayImage(imageView, order.getOrderUrl(), R.drawable.im_image_default);
        // The title view shows the order number.
        titleView.setText(order.getOrderNumber());
        priceView.setText(order.getOrderPrice());
        timeView.setText(order.getOrderTime());
        // Each bind replaces the previous listener, so the captured order is always the one
        // currently shown.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionHandler != null){
                    // The display type is set to 0 on the same order object before it is handed
                    // over, so anything else holding that object sees the change.
                    order.setDisplayType(0);
                    actionHandler.onSendClick(order);
                }
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionHandler != null){
                    actionHandler.onItemClick(order);
                }
            }
        });
    }

}
