/*
 * Maps each route group name to the class that registers that group's routes. A path's first
 * segment picks the group; for example, "/user/login" leads to ARouter$$Group$$user, whose
 * loadInto then fills in the routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route table in ARouter's generated form, written by hand from the @Route/@Interceptor classes. */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Keys must equal the group strings used inside the group classes, since a group absent here
    // cannot be reached through any of its paths.
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("web", ARouter$$Group$$web.class);
    routes.put("network", ARouter$$Group$$network.class);
    routes.put("message_center", ARouter$$Group$$message_center.class);
    routes.put("dialog", ARouter$$Group$$dialog.class);
    routes.put("service", ARouter$$Group$$service.class);
    routes.put("microshop", ARouter$$Group$$microshop.class);
    routes.put("native_customer", ARouter$$Group$$native_customer.class);
  }
}
