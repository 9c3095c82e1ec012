/*
 * Lists provider routes by the full name of the interface they serve, so a lookup by interface
 * type finds ShareServiceImpl without knowing its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.calravo.taodada.thirdpart.ShareServiceImpl;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route table in ARouter's generated form, written by hand from the @Route/@Interceptor classes. */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface name, while the meta keeps the path "/service/share" and group
    // "service", matching the service group's entry.
    providers.put("com.priletor.basebusiness.share.ShareProvider", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/service/share", "service", null, -1, -2147483648));
  }
}
