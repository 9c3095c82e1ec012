package com.priletor.basebusiness.statistic;

/**
 * Where the business click events (StatisticManager) are sent; HttpConfig sets it.
 */
public class StatisticConfig {

    public static String logUri;
}
