/*
 * Turns product or order details into the JSON text of an image-text message, and fills those
 * details into a Bundle from a JSON query string. fillBundleFromQuery reads the query and renames
 * its fields to bundle keys, and toMessageText later reads the same keys through buildNativeInfo
 * and buildImageText. For a bundle driven by a query, fillBundleFromQuery therefore has to run
 * before toMessageText. Only the message types product and order produce a message; anything else
 * yields an empty string.
 */
package com.calravo.imlib.ui.bundle;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calravo.core.utils.bundle.BundleUtils;
import com.priletor.core.json.JsonUtils;
import com.calravo.imlib.ui.bean.ImageText;
import com.calravo.imlib.ui.bean.ImageTextContent;
import com.calravo.imlib.ui.bean.NativeInfo;

public class BundleMessageHelper {


    /**
     * Returns an empty string, not null, when the bundle has no usable message type.
     */
    public static String toMessageText(Bundle bundle) {

        ImageTextContent imageTextContent = buildImageTextContent(bundle);
        if (imageTextContent == null) {
            return "";
        }
        return JsonUtils.toJson(imageTextContent);
    }


    /**
     * 构建图文信息
     */
    private static ImageTextContent buildImageTextContent(Bundle bundle) {

        String messageType = BundleUtils.getBundleString(bundle, "message_type");
        if (TextUtils.isEmpty(messageType)) {
            return null;
        }
        // The type is matched ignoring case here, so "Product" is accepted as well.
        if (!messageType.equalsIgnoreCase("product") && !messageType.equalsIgnoreCase("order")) {
            return null;
        }
        ImageTextContent imageTextContent = new ImageTextContent();
        imageTextContent.setType(1); // 图文

        // The native info and the image text are built from the same bundle, so fields such as
        // good_name appear in both.
        imageTextContent.setNative_info(buildNativeInfo(bundle));

        imageTextContent.setImage_text(buildImageText(bundle, messageType));
        return imageTextContent;
    }

    @NonNull
    private static ImageText buildImageText(Bundle bundle, String messageType) {
        ImageText imagetext = new ImageText();
        if (messageType.equalsIgnoreCase("product")) {
            imagetext.setType(1); /* 商品类型 */
            imagetext.setImage_url(BundleUtils.getBundleString(bundle, "image_url"));
            imagetext.setTitle("我正在看:");
            imagetext.setSub_title("");
            imagetext.setDescription(BundleUtils.getBundleString(bundle, "good_name"));
            // The price text is the fixed prefix joined to the raw bundle value.
            imagetext.setPrice("价格:￥" + BundleUtils.getBundleString(bundle, "good_prices"));
            imagetext.setUrl(BundleUtils.getBundleString(bundle, "good_link"));

        } else if (messageType.equalsIgnoreCase("order")) {
            imagetext.setType(2); /* 订单类型 */
            imagetext.setOrder_time(BundleUtils.getBundleString(bundle, "orderTime"));
            imagetext.setImage_url(BundleUtils.getBundleString(bundle, "image_url"));
            imagetext.setTitle("我正在查看订单:");
            imagetext.setSub_title("订单号:" + BundleUtils.getBundleString(bundle, "order_number"));
            imagetext.setDescription(BundleUtils.getBundleString(bundle, "good_name"));
            imagetext.setPrice("价格:￥" + BundleUtils.getBundleString(bundle, "good_prices"));
            imagetext.setUrl(BundleUtils.getBundleString(bundle, "good_link"));
        }
        return imagetext;
    }

    /**
     * 构建商品OR订单卡片自定义属性
     */
    @NonNull
    public static NativeInfo buildNativeInfo(Bundle bundle) {
        NativeInfo nativeInfo = new NativeInfo();
        nativeInfo.setMessageType(BundleUtils.getBundleString(bundle, "message_type"));
        nativeInfo.setTrackId(BundleUtils.getBundleString(bundle, "trackId"));
        nativeInfo.setProductId(BundleUtils.getBundleString(bundle, "productId"));
        // The defaults apply only when a key is absent: static_id 8, good_count 0, productType 0,
        // isNeedVersion false. A bundle filled from a query without staticsId holds 0, not 8,
        // because fastjson's getIntValue returns 0 for a missing field.
        nativeInfo.setStaticsId(bundle.getInt("static_id", 8));
        nativeInfo.setVersion(BundleUtils.getBundleString(bundle, "version"));
        nativeInfo.setNeedVersion(bundle.getBoolean("isNeedVersion", false));
        nativeInfo.setOrderSn(BundleUtils.getBundleString(bundle, "order_sn"));
        nativeInfo.setVerifyKey(BundleUtils.getBundleString(bundle, "verify_key"));
        nativeInfo.setProductCount(bundle.getInt("good_count", 0));
        nativeInfo.setProductName(BundleUtils.getBundleString(bundle, "good_name"));
        nativeInfo.setProductPrice(BundleUtils.getBundleString(bundle, "good_prices"));
        // The product URL is read from image_url, the same key used for the card image.
        nativeInfo.setProductUrl(BundleUtils.getBundleString(bundle, "image_url"));
        nativeInfo.setOrderTime(BundleUtils.getBundleString(bundle, "orderTime"));
        nativeInfo.setProductType(bundle.getInt("productType", 0));
        nativeInfo.setJumpUrl(BundleUtils.getBundleString(bundle, "good_link"));
        nativeInfo.setCouponId(BundleUtils.getBundleString(bundle, "couponId"));
        nativeInfo.setAdId(BundleUtils.getBundleString(bundle, "adId"));
        return nativeInfo;
    }


    /**
     * 从query中解析参数并填充到bundle
     */
    public static void fillBundleFromQuery(Bundle bundle) {
        // Nothing changes unless the bundle has a non-empty query that parses to an object with a
        // non-empty customerId.
        if (bundle == null) {
            return;
        }
        String query = bundle.getString("query");
        if (TextUtils.isEmpty(query)) {
            return;
        }

        JSONObject jsonObject = JsonUtils.parseObject(query);
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString("customerId"))) {
            // 必须存在customerId字段
            return;
        }
        String messageType = jsonObject.getString("messageType");
        // customerId is copied to targetId, and the updated JSON replaces the original query, so
        // later readers of query see both fields.
        jsonObject.put("targetId", jsonObject.getString("customerId"));
        bundle.putString("query", jsonObject.toJSONString());
        bundle.putString("template", bundle.getString("template"));
        // The match is case-sensitive here, unlike in buildImageTextContent: only the exact values
        // product and order fill the card keys, and any other type leaves the bundle with just the
        // rewritten query.
        if ("product".equals(messageType)) {
            fillProductBundle(jsonObject, bundle);
        } else if ("order".equals(messageType)) {
            fillOrderBundle(jsonObject, bundle);
        }
    }

    /**
     * orderSn is written twice, to order_number for the subtitle and to order_sn for the native
     * info. Product-only keys such as trackId, productId and version are not touched, so any
     * earlier values stay.
     */
    private static void fillOrderBundle(JSONObject jsonObject, Bundle bundle) {
        // 填充订单字段
        bundle.putString("message_type", "order");
        bundle.putInt("good_count", jsonObject.getIntValue("productCount"));
        bundle.putString("good_link", jsonObject.getString("jumpUrl"));
        bundle.putString("good_name", jsonObject.getString("productName"));
        bundle.putString("good_prices", jsonObject.getString("productPrice"));
        bundle.putString("image_url", jsonObject.getString("productImageUrl"));
        bundle.putString("order_number", jsonObject.getString("orderSn"));
        bundle.putString("order_sn", jsonObject.getString("orderSn"));
        bundle.putString("verify_key", jsonObject.getString("verifyKey"));
        bundle.putInt("static_id", jsonObject.getIntValue("staticsId"));
        bundle.putString("orderTime", jsonObject.getString("orderTime"));
        bundle.putInt("productType", jsonObject.getIntValue("productType"));
    }

    /**
     * good_count is always 0 and isNeedVersion always false here, whatever the query holds.
     * Order-only keys such as order_sn and orderTime are left as they were.
     */
    private static void fillProductBundle(JSONObject jsonObject, Bundle bundle) {
        // 填充商品字段
        bundle.putString("message_type", "product");
        bundle.putString("image_url", jsonObject.getString("productImageUrl"));
        bundle.putString("good_prices", jsonObject.getString("productPrice"));
        bundle.putString("good_name", jsonObject.getString("productName"));
        bundle.putInt("good_count", 0);
        bundle.putString("good_link", jsonObject.getString("jumpUrl"));
        bundle.putString("trackId", jsonObject.getString("trackId"));
        bundle.putString("productId", jsonObject.getString("productId"));
        bundle.putInt("static_id", jsonObject.getIntValue("staticsId"));
        bundle.putString("version", jsonObject.getString("version"));

        bundle.putInt("productType", jsonObject.getIntValue("productType"));
        bundle.putBoolean("isNeedVersion", false);

    }
}
