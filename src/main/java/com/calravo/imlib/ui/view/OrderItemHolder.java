/*
 * Shows an order sent into the conversation, with image, number, price, time and send-status
 * indicators, from im_order_item_view. bind sets the progress bar and status icon from the send
 * status, then bindOrder fills the fields and rebuilds both listeners around the current order. A
 * tap on the container reports the order through actionHandler.onItemClick.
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
import com.calravo.imlib.core.message.OrderMessage;

/**
 * @Description：订单item展示
 */
public class OrderItemHolder extends BaseMessageView<OrderMessage> {


    private CustomImageView imageView;//订单图片

    private TextView titleView;//订单标题
    private TextView priceView;//单价
    private TextView timeView;//订单时间
    private ProgressBar progressBar;
    private ImageView statusView;
    private RelativeLayout container;

    public OrderItemHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_order_item_view, parent, false);
    }

    @Override
    protected View getTouchTarget() {
        // The order container is the touch target, and it is also the view that gets the
        // item-click listener in bindOrder.
        return container;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        imageView = (CustomImageView) viewFinder.findView(R.id.image_view);
        titleView = (TextView) viewFinder.findView(R.id.order_title_value);
        priceView = (TextView) viewFinder.findView(R.id.order_price_value);
        timeView = (TextView) viewFinder.findView(R.id.order_time_value);
        container = (RelativeLayout) viewFinder.findView(R.id.order_container);
        statusView = (ImageView) viewFinder.findView(R.id.msg_status);
        progressBar = (ProgressBar) viewFinder.findView(R.id.send_progress);
    }

    @Override
    public void bind(final OrderMessage item, long date) {
        // item must be non-null here, because there is no null check and getSendStatus is called
        // right after super.bind.
        super.bind(item, date);
        // The flags match the other sent holders: true and true on SUCCESS, true for the bar and
        // false for the icon on FAIL, false for the bar and true for the icon on INPROGRESS. A
        // null or unlisted status keeps the previous visibility.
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
        bindOrder(item);
    }

    private void bindOrder(final OrderMessage order) {
        ImageLoader.getInstance().displayImage(imageView, order.getOrderUrl(), R.drawable.im_image_default);
        // The title view shows the order number.
        titleView.setText(order.getOrderNumber());
        priceView.setText(order.getOrderPrice());
        timeView.setText(order.getOrderTime());
        // Replaced on every bind, so the tap reports the order currently shown and not one from an
        // earlier bind of this reused holder.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionHandler != null){
                    actionHandler.onItemClick(order);
                }
            }
        });
        // Status icon taps go to actionHandler.resendMessage rather than to an EventBus event.
        // With no actionHandler the tap does nothing.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionHandler != null){
                    actionHandler.resendMessage(order);
                }
            }
        });
    }


}
