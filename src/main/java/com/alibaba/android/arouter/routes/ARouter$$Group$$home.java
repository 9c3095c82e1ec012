package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.taodada.main.MainActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route table in ARouter's generated form, written by hand from the @Route/@Interceptor classes. */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/home/", "home", null, -1, -2147483648));
  }
}
