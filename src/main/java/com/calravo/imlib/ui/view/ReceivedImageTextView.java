/*
 * Shows a received text message whose extra string holds JSON for an image-and-text card.
 * createContentView supplies the layout and bindViews looks up the card's child views. bindMessage
 * then parses the JSON and fills in the title, image, description, subtitle, price label, price
 * and multi-item hint. The parse result and each nested object are checked in turn, and any
 * missing piece ends binding early, so the views not yet filled keep whatever an earlier bind put
 * in them.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.core.imageloader.ImageLoader;
import com.priletor.core.json.JsonUtils;
import com.priletor.basebusiness.helper.ViewUtils;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.TextMessage;
import com.calravo.imlib.ui.bean.ImageText;
import com.calravo.imlib.ui.bean.ImageTextContent;

/**
 * 接收到的图文消息
 */
public class ReceivedImageTextView extends BaseMessageView<TextMessage> {
    private CustomImageView productIconView;
    private TextView productNameView;
    private TextView andSoOnView;
    private TextView priceTagView;
    private TextView priceView;
    private TextView subTitleView;
    private TextView senderTitleView;
    private RelativeLayout contentContainer;

    /**
     * Holds whatever JsonUtils.fromJson returned for the latest non-null message; it is read only
     * within bindMessage.
     */
    private ImageTextContent imageTextContent;


    public ReceivedImageTextView(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_received_image_text, parent, false);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        senderTitleView = (TextView) viewFinder.findView(R.id.tv_now_looking_text);
        subTitleView = (TextView) viewFinder.findView(R.id.tv_order_text);
        productIconView = (CustomImageView) viewFinder.findView(R.id.iv_product_icon_chat);
        productNameView = (TextView) viewFinder.findView(R.id.iv_product_name_chat);
        andSoOnView = (TextView) viewFinder.findView(R.id.tv_and_so_on);
        priceTagView = (TextView) viewFinder.findView(R.id.iv_product_name_prices_tag);
        priceView = (TextView) viewFinder.findView(R.id.iv_product_name_prices);
        contentContainer = (RelativeLayout) viewFinder.findView(R.id.rl_chatcontent);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
    }

    @Override
    public void bindMessage(final TextMessage message, long timeStamp) {
        super.bindMessage(message, timeStamp);

        if (message == null) {
            return;
        }

        // The card data comes from the message's extra string, not its text; a null result ends
        // binding with every card view unchanged.
        imageTextContent = JsonUtils.fromJson(message.getExtra(), ImageTextContent.class);
        if (imageTextContent == null) {
            return;
        }
        ImageText imageText = imageTextContent.getImage_text();
        if (imageText == null) {
            return;
        }

        senderTitleView.setText(imageText.getTitle());
        ImageLoader.getInstance().displayImage(productIconView,imageText.getImage_url(), 0);
        productNameView.setText(imageText.getDescription());

        // Types 1 and 2 choose the flag passed for subTitleView and the price label; any other
        // type leaves both as an earlier bind set them. Only type 2 copies sub_title into
        // subTitleView.
        if (imageTextContent.getType() == 1) {
            ViewUtils.setVisibleOrGone(subTitleView, true);
            priceTagView.setText("价格:");
        } else if (imageTextContent.getType() == 2) {
            ViewUtils.setVisibleOrGone(subTitleView, false);
            subTitleView.setText(imageText.getSub_title());
            priceTagView.setText("总价:");
        }
        if (imageTextContent.getNative_info() == null) {
            return;
        }
        // The price is shown after a yuan sign exactly as native info gives it, so a price of 59
        // shows as ￥59.
        priceView.setText("￥" + imageTextContent.getNative_info().getProductPrice());

        // A count above 1, such as 3, passes false to setVisibleOrGone and sets the more-items
        // text; a count of 0 or 1 passes true and leaves the text as it was.
        if(imageTextContent.getNative_info().getProductCount()>1){
            ViewUtils.setVisibleOrGone(andSoOnView, false);
            andSoOnView.setText("等多件商品");
        }else {
            ViewUtils.setVisibleOrGone(andSoOnView, true);
        }
    }

    /**
     * Returning null reports no touch target for this card.
     */
    @Override
    protected View getTouchTarget() {
        return null;
    }
}
