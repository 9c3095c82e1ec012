/*
 * Registers the "network" group, whose single activity route "/network/diagnose" opens
 * NetworkDiagnoseActivity once the root table leads a lookup of that path to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.taodada.networkdiagnose.NetworkDiagnoseActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route table in ARouter's generated form, written by hand from the @Route/@Interceptor classes. */
public class ARouter$$Group$$network implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The parameter map is null, so this route declares no typed extras.
    atlas.put("/network/diagnose", RouteMeta.build(RouteType.ACTIVITY, NetworkDiagnoseActivity.class, "/network/diagnose", "network", null, -1, -2147483648));
  }
}
