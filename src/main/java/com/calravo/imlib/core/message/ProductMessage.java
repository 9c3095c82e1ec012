/*
 * Carries a product card as a text message whose extra string holds the card fields as JSON.
 * Setters fill the fields. createContent packs them into extra and then lets TextMessage serialize
 * text and extra. parseContent lets TextMessage unpack text and extra first, then reads the card
 * fields back out of extra.
 */
package com.calravo.imlib.core.message;

import android.os.Parcel;

import com.alibaba.fastjson.JSONObject;
import com.priletor.core.json.JsonUtils;
import com.calravo.imlib.ui.bean.NativeInfo;

/**
 * A product card sent to the agent (display type 1 a card with a send button, 0 sent); its fields travel in extra as JSON.
 */
public class ProductMessage extends TextMessage {

    /**
     * Rebuilds messages from a Parcel through the protected constructor, which defers to
     * TextMessage.
     */
    public static final Creator<ProductMessage> CREATOR = new Creator<ProductMessage>() {
        @Override
        public ProductMessage createFromParcel(Parcel source) {
            return new ProductMessage(source);
        }

        @Override
        public ProductMessage[] newArray(int size) {
            return new ProductMessage[size];
        }
    };

    public ProductMessage() {
    }

    protected ProductMessage(Parcel parcel) {
        super(parcel);
    }

    private int displayType;
    private String productName;
    private String productPrice;
    private String productUrl;
    private NativeInfo nativeInfo;

    /**
     * Only the text and the SEND direction are set here. The card fields must be set before
     * createContent, because that is when they are written into extra.
     */
    public static ProductMessage obtain(String text) {
        ProductMessage message = new ProductMessage();
        message.setText(text);
        message.setDirection(Direction.SEND);
        return message;
    }

    @Override
    public Type type() {
        return Type.PRODUCT;
    }

    @Override
    public String createContent() {
        JSONObject card = new JSONObject();
        card.put("displayType", displayType);
        card.put("productName", productName);
        card.put("productPrice", productPrice);
        card.put("productUrl", productUrl);
        card.put("nativeInfo", nativeInfo);
        // setExtra must run before super.createContent, which reads extra; any extra set earlier
        // is overwritten by the card JSON.
        setExtra(JsonUtils.toJson(card));
        return super.createContent();
    }

    @Override
    public JSONContent parseContent() {
        JSONContent content = super.parseContent();
        // The card fields are read only when TextMessage parsed the content; otherwise they keep
        // their previous values.
        JSONObject card = content == null ? null : JsonUtils.parseObject(content.getExtra());
        if (card != null) {
            // getIntValue gives 0 for a missing key, so a card without displayType reads as 0.
            displayType = card.getIntValue("displayType");
            productName = card.getString("productName");
            productPrice = card.getString("productPrice");
            productUrl = card.getString("productUrl");
            // nativeInfo is rebuilt as a NativeInfo object from its nested JSON.
            nativeInfo = card.getObject("nativeInfo", NativeInfo.class);
        }
        return content;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public NativeInfo getNativeInfo() {
        return nativeInfo;
    }

    public void setNativeInfo(NativeInfo nativeInfo) {
        this.nativeInfo = nativeInfo;
    }
}
