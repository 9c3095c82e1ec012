package com.alibaba.android.arouter.routes;

import android.app.Activity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Test route group: /user/login to a plain Activity, standing for the login screen.
 */
public class ARouter$$Group$$nettestuser implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/user/login", "user", null, -1, Integer.MIN_VALUE));
  }
}
