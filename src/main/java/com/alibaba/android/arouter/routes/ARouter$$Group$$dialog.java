/*
 * Registers the one route of the "dialog" group. The router calls loadInto with its route map, and
 * the path "/dialog/offline/activity" then leads to DialogActivity as an activity route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.taodada.im.widget.dialog.DialogActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route table in ARouter's generated form, written by hand from the @Route/@Interceptor classes. */
public class ARouter$$Group$$dialog implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Unlike the other groups, this route declares one parameter, im_dialog_tips, in its parameter
    // map instead of passing null.
    atlas.put("/dialog/offline/activity", RouteMeta.build(RouteType.ACTIVITY, DialogActivity.class, "/dialog/offline/activity", "dialog", new java.util.HashMap<String, Integer>(){{put("im_dialog_tips", 8); }}, -1, -2147483648));
  }
}
