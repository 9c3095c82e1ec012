/*
 * Presenter for the SKU screen. It forwards add-to-cart requests to a SkuCartPresenter and answers
 * the cart result callbacks with a toast, a locally cached cart count and dismissal of the loading
 * dialog. It also builds the web order confirmation URL and opens it through ARouter. The
 * inherited view may be null, so each callback checks it first.
 */
package com.priletor.microshop.sku.injection2;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.core.json.JsonUtils;
import com.priletor.microshop.business.repository.ApiHosts;
import com.priletor.microshop.model.OrderRequest;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ReqCartParam;
import com.priletor.microshop.sku.bean.WebOrderRequestBean;
import com.priletor.microshop.sku.mvp.SkuCartPresenter;
import com.priletor.microshop.sku.view.SkuContract.SkuPresenterView;
import com.priletor.microshop.sku.view.fragment.CartResultListener;
import com.calravo.taodada.webview.component.WebViewParams;
import com.calravo.core.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuPresenter extends BaseResponsePresenter<SkuPresenterView, SkuCartPresenter, BlankResponse> implements CartResultListener {
    /**
     * Delegates to the inherited presenter field, which must be a SkuCartPresenter or the cast
     * fails.
     */
    public void addToCart(ProductBean productBean, List<ReqCartParam> attrList) {
        ((SkuCartPresenter) this.presenter).addToCart(productBean, attrList);
    }

    @Override
    public void onAddToCartSuccess(boolean needContinue) {
        showToast("加入购物车成功");
        // The cached cart count rises by one only when needContinue is true; the toast shows
        // either way.
        if (needContinue) {
            incrementCartCount();
        }
        if (this.view != null) {
            this.view.dismissLoadingDialog();
        }
    }

    @Override
    public void onAddToCartFailed() {
        showToast("加入购物车失败");
        if (this.view != null) {
            this.view.dismissLoadingDialog();
        }
    }

    private void incrementCartCount() {
        // Read-modify-write of "goodscartNum": a missing entry reads as 0 and becomes 1, and a
        // stored 4 becomes 5.
        long cartCount = getCacheManager().getLong("goodscartNum", 0L);
        getCacheManager().putLong("goodscartNum", cartCount + 1L);
    }

    public boolean isBinggoChannel(String channel) {
        // Exact, case-sensitive match; a null channel gives false rather than throwing.
        return "BINGGO".equals(channel);
    }

    // Opens the web order confirmation page for the given items
    public void openOrderConfirm(ArrayList<OrderRequest> pData, int staticsId, String trackId, String fromMkey, String jdLink) {
        WebOrderRequestBean.OrderReqBean mkeyItem = new WebOrderRequestBean.OrderReqBean();
        Map mkeys = new HashMap();
        // Concatenating "" turns a null fromMkey into the text "null".
        mkeyItem.setFrom_mkey(fromMkey + "");
        mkeyItem.setMkey_time(System.currentTimeMillis());
        mkeyItem.setMkey_source("3");
        // pData needs at least one entry, because the first item's sku id keys the mkeys map here.
        mkeys.put(pData.get(0).getSku_id(), mkeyItem);
        Bundle bundle = new Bundle();
        WebViewParams params = new WebViewParams();
        params.setTitle("订单确认页");
        StringBuilder sb = new StringBuilder();
        sb.append(ApiHosts.webPayUrl);
        // pData and mkeys are embedded in the query as JSON text, in this order after
        // ApiHosts.webPayUrl.
        sb.append("?Pdata=").append(JsonUtils.toJson(pData));
        sb.append("&staticsId=").append(staticsId);
        sb.append("&trackId=").append(trackId);
        sb.append("&isFromGoodsCart=0");
        sb.append("&mkeys=").append(JsonUtils.toJson(mkeys));
        if (!TextUtils.isEmpty(jdLink)) {
            // Only the jd link goes through Uri.encode, and it is added only when non-empty.
            sb.append("&jdUrl=").append(Uri.encode(jdLink));
        }
        if (!CollectionUtils.isEmpty(pData)) {
            // A first item whose shop type is exactly "LBS" adds shopType=missfresh.
            if ("LBS".equals(pData.get(0).getShop_type())) {
                sb.append("&shopType=").append("missfresh");
            }
        }
        sb.append("&ccj_client_type=3");
        params.setUrl(sb.toString());
        // The whole WebViewParams, title and URL, is serialised to JSON and stored under "query".
        bundle.putSerializable("query", JsonUtils.toJson(params));
        ARouter.getInstance().build(RouteMapper.resolvePathOrDefault("WEB", "/web/")).with(bundle).navigation();
    }
}
