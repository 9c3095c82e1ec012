/*
 * Registers the two activity routes of the "microshop" group: product detail and its QR promotion
 * page. Both enter the map in one loadInto call, so looking up either path makes both available.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route table in ARouter's generated form, written by hand from the @Route/@Interceptor classes. */
public class ARouter$$Group$$microshop implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Path and group share the first segment. For example, "/microshop/product_detail" falls in
    // group "microshop".
    atlas.put("/microshop/product_detail", RouteMeta.build(RouteType.ACTIVITY, ProductDetailActivity.class, "/microshop/product_detail", "microshop", null, -1, -2147483648));
    atlas.put("/microshop/product_promote_qr", RouteMeta.build(RouteType.ACTIVITY, QrPromoteActivity.class, "/microshop/product_promote_qr", "microshop", null, -1, -2147483648));
  }
}
