/*
 * Sets process-wide network settings by writing static fields: the statistics report URL and the
 * click-log upload URI. It then calls ApiHosts.switchEnvironment and ApiConfig.setMasterEnabled,
 * both with false.
 */
package com.calravo.taodada.business.http;

import com.priletor.basebusiness.config.ApiConfig;
import com.priletor.basebusiness.statistic.StatisticConfig;
import com.priletor.basebusiness.statistic.StatisticService;
import com.priletor.microshop.business.repository.ApiHosts;

public class HttpConfig {

    public static void initialize() {
        // 上传日志的域名
        StatisticService.reportUrl = "http://reporting.storefront.example/stat_guwen.php";
        // 上传关键业务埋点数据的域名
        StatisticConfig.logUri = "https://logocean.storefront.example/log-upload/app-raw-log/click";

        ApiHosts.switchEnvironment(false);
        ApiConfig.setMasterEnabled(false);
    }
}
