/*
 * Base activity that adds push-aware back navigation, page statistics, memory-pressure forwarding
 * and a loading dialog to the MVP base class. setArguments stores the back target and push flag
 * that onBackPressed reads later, so the arguments must arrive before the back key for the push
 * route to apply. The resume and pause hooks report the page by its simple class name, and the
 * memory hooks pass the system's level on to ImageLoader.
 */
package com.priletor.basebusiness.mvp;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.basebusiness.statistic.agent.StatisticAgent;
import com.priletor.basebusiness.widget.LoadingDialog;
import com.priletor.core.mvp.v.activity.BaseMVPActivity;
import com.priletor.core.mvp.v.loading.LoadingView;
import com.priletor.core.preference.PreferenceStore;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.text.StringUtils;

import java.util.List;

public abstract class BaseActivity<P extends BaseResponsePresenter> extends BaseMVPActivity<P> {

    PreferenceStore cacheManager;

    private String backTemplate;//后退到的页面
    private String backQuery;//页面参数

    private boolean fromPush;

    @Override
    public void setArguments(Bundle arguments, boolean restore) {
        if (arguments == null) {
            return;
        }
        // If a key is missing, the back target and query stay empty and the push flag is false,
        // which makes back behave normally.
        backTemplate = arguments.getString("back_template", "");
        backQuery = arguments.getString("back_query", "");
        fromPush = arguments.getBoolean("is_from_push");
    }


    @Override
    protected LoadingView createLoadingView() {
        return new LoadingDialog(this);
    }

    @Override
    public void onBackPressed() {
        if (!fromPush) {
            super.onBackPressed(); // 如果不是推送，则直接按回退键
            return;
        }

        try {
            FragmentManager manager = getSupportFragmentManager();
            int count = manager.getBackStackEntryCount();

            // The jump happens only for the last entry (count 0 or 1) of a pushed page that has a
            // back target. The target is first mapped to a route path, and an empty result skips
            // navigation; either way the activity then closes as usual.
            if (count <= 1 && !TextUtils.isEmpty(backTemplate)) { // 推送，退出需要跳转到首页或上级页面
                String destination = RouteMapper.resolvePath(backTemplate);
                if (!TextUtils.isEmpty(destination)) { // 回退到目的页
                    ARouter.getInstance()
                            .build(destination)
                            .withString("template", backTemplate)
                            .withString("query", backQuery)
                            .navigation(this);
                }
            }
            super.onBackPressed();
        } catch (Exception e) { // 异常后直接退出当前页面
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end events use the same simple class name, so each resume pairs with the
        // following pause.
        StatisticAgent.onPageStart(getClass().getSimpleName());
        StatisticAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticAgent.onPageEnd(getClass().getSimpleName());
        StatisticAgent.onPause(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoader.getInstance().onTrimMemory(level); // 通知ImageLoader当前的内存情况
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.getInstance().onLowMemory();
    }

    protected void navigateHomeIfNotTop() {
        // 通过ActivityManager来获取任务栈信息
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1); // 1代表显示栈顶一个任务
        if (CollectionUtils.isEmpty(taskList)) {
            return;
        }

        ActivityManager.RunningTaskInfo task = taskList.get(0); // 栈顶任务
        // 如果栈顶任务不是该应用对应的，跳转至首页
        if (task == null || task.baseActivity == null || (!StringUtils.isEmpty(getPackageName()) && !getPackageName().equals(task.baseActivity.getPackageName()))) {
            ARouter.getInstance().build("/home/").navigation();
        }
    }
}
