/*
 * Turns a VIEW intent whose URI carries a non-empty template query parameter into a router
 * navigation. parse keeps the template and packs every other query parameter into a JSON object
 * string. navigate maps the template to a route path and sends both strings as extras, so it must
 * follow a parse that returned true.
 */
package com.calravo.taodada.splash.helper;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.route.RouteMapper;

import java.util.Set;

 public class DeepLinkHandler {
    private String template;

    private String query;

    public boolean parse(Intent intent) {
        if (intent == null)
            return false;

        if (!Intent.ACTION_VIEW.equals(intent.getAction()))
            return false;

        Uri uri = intent.getData();
        if (uri == null)
            return false;

        template = uri.getQueryParameter("template");

        if (TextUtils.isEmpty(template))
            return false;

        JSONObject q = new JSONObject();
        Set<String> names = uri.getQueryParameterNames();
        if (names != null) {
            for (String name : names) {
                if (name.equals("template"))
                    continue;
                // For a URI with template=detail&id=5&id=7 the query holds only id=5, since the
                // name set has no duplicates and getQueryParameter returns the first value.
                q.put(name, uri.getQueryParameter(name));
            }
        }
        query = q.toString();
        return true;
    }

    public void navigate() {
        if (TextUtils.isEmpty(template))
            return;

        String aroutePath = RouteMapper.resolvePath(template);
        ARouter.getInstance().build(aroutePath)
                .withString("template", template)
                .withString("query", query)
                .navigation();
    }
}
