/*
 * Runs the splash advert for the ad saved under the key "ad_splash_second_id". showSplash draws it
 * into an image view and arms skipTimer to close the ad after that ad's keep time. handleClick
 * opens the same ad's target, cancels the timer and closes at once. Both paths share adManager and
 * record a statistics event; view must be attached before either runs, because the manager is
 * built from its activity.
 */
package com.calravo.taodada.ad.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.widget.CustomImageView;
import com.calravo.taodada.ad.AdContract;
import com.calravo.taodada.ad.SplashAdManager;
import com.calravo.taodada.ad.domain.AdvertiseInfo;
import com.calravo.taodada.ad.presenter.AdPresenter;

import java.util.Timer;
import java.util.TimerTask;

public class SplashPresenter extends BaseResponsePresenter<AdContract.AdView, AdPresenter, BlankResponse> {
    private SplashAdManager adManager;
    private Timer skipTimer;

    public void showSplash(final CustomImageView img) {
        adManager = getAdCache();
        adManager.showLocalSplash("ad_splash_second_id", img);
        scheduleSkip(adManager.getKeepTime(adManager.getSavedDownloadId("ad_splash_second_id")));
        StatisticManager.getInstance().onEvent("index", "splash_screen_show");
    }

    // delay is given in seconds
    private void scheduleSkip(int delay) {
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        final Timer timer = new Timer();
        skipTimer = timer;
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                timer.cancel();
                if (null != view) {
                    view.closeAd();
                }
            }

        };
        // Converts seconds to milliseconds, so a keep time of 3 fires the task after 3000 ms; the
        // task runs on the Timer's own background thread, not the main thread.
        timer.schedule(task, delay * 1000);
    }

    public void handleClick() {
        adManager = getAdCache();
        AdvertiseInfo item = adManager.getAdInfo(adManager.getSavedDownloadId("ad_splash_second_id"));
        // Both a template and a query are required; if either is empty the click does nothing and
        // the timer keeps running.
        if (item == null || StringUtils.isEmpty(item.getTemplate())) {
            return;
        }
        String tpl = item.getTemplate();
        if (StringUtils.isEmpty(item.getQuery())) {
            return;
        }
        // A "DOWNLOAD" template opens a URL from the query through a VIEW intent; any other
        // template is routed through ARouter to the path resolved from the template, carrying
        // template and query in the bundle.
        if (tpl.equals("DOWNLOAD")) {
            openDownloadLink(item);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("template", tpl);
            bundle.putString("query", item.getQuery());
            ARouter.getInstance().build(RouteMapper.resolvePath(tpl)).with(bundle).navigation();
        }
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        if (null != view) {
            view.closeAd();
        }
        StatisticManager.getInstance().onEvent("index", "splash_screen_click");
    }

    private void openDownloadLink(AdvertiseInfo info) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The query must be a JSON object whose "url" member is a string, or the cast fails.
        Uri uri = Uri.parse((String) JsonUtils.parseObject(info.getQuery()).get("url"));
        intent.setData(uri);
        view.getActivity().startActivity(intent);
    }

    public SplashAdManager getAdCache() {
        if (adManager == null) {
            // The new manager is not stored here; showSplash and handleClick keep it by assigning
            // the result to adManager.
            return new SplashAdManager(view.getActivity());
        }
        return adManager;
    }
}
