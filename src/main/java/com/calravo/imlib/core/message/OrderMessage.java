/*
 * Keeps its order fields in a JSON object nested inside the extra string of the stored content.
 * createContent serialises the six card fields into extra and then calls the parent to build the
 * content. parseContent first lets the parent parse, then reads the card back out of extra. obtain
 * gives an outgoing order that has only its text set.
 */
package com.calravo.imlib.core.message;

import android.os.Parcel;

import com.alibaba.fastjson.JSONObject;
import com.priletor.core.json.JsonUtils;
import com.calravo.imlib.ui.bean.NativeInfo;

/**
 * An order card sent to the agent (display type 1 a card with a send button, 0 sent); its fields travel in extra as JSON.
 */
public class OrderMessage extends TextMessage {

    public static final Creator<OrderMessage> CREATOR = new Creator<OrderMessage>() {
        @Override
        public OrderMessage createFromParcel(Parcel source) {
            return new OrderMessage(source);
        }

        @Override
        public OrderMessage[] newArray(int size) {
            return new OrderMessage[size];
        }
    };

    public OrderMessage() {
    }

    protected OrderMessage(Parcel parcel) {
        super(parcel);
    }

    private int displayType;
    private String orderNumber;
    private String orderPrice;
    private String orderTime;
    private String orderUrl;
    private NativeInfo nativeInfo;

    /**
     * Marks the message as sent; the order fields stay null, and displayType stays 0, until they
     * are set.
     */
    public static OrderMessage obtain(String text) {
        OrderMessage message = new OrderMessage();
        message.setText(text);
        message.setDirection(Direction.SEND);
        return message;
    }

    @Override
    public Type type() {
        return Type.ORDER;
    }

    @Override
    public String createContent() {
        // Every call replaces extra with a freshly built card, so anything the caller put in extra
        // beforehand is lost; null fields are still put into the map.
        JSONObject card = new JSONObject();
        card.put("displayType", displayType);
        card.put("orderNumber", orderNumber);
        card.put("orderPrice", orderPrice);
        card.put("orderTime", orderTime);
        card.put("orderUrl", orderUrl);
        card.put("nativeInfo", nativeInfo);
        // Extra is set before the parent builds the content, so the card is included in it.
        setExtra(JsonUtils.toJson(card));
        return super.createContent();
    }

    @Override
    public JSONContent parseContent() {
        JSONContent content = super.parseContent();
        // A null content, or an extra whose parse returns null, leaves every order field
        // unchanged.
        JSONObject card = content == null ? null : JsonUtils.parseObject(content.getExtra());
        if (card != null) {
            // fastjson's getIntValue gives 0 for a missing key, so an absent displayType reads as
            // 0.
            displayType = card.getIntValue("displayType");
            orderNumber = card.getString("orderNumber");
            orderPrice = card.getString("orderPrice");
            orderTime = card.getString("orderTime");
            orderUrl = card.getString("orderUrl");
            // nativeInfo is nested JSON that is mapped back onto NativeInfo; a missing key gives
            // null.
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

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public NativeInfo getNativeInfo() {
        return nativeInfo;
    }

    public void setNativeInfo(NativeInfo nativeInfo) {
        this.nativeInfo = nativeInfo;
    }
}
