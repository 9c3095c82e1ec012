/*
 * Returns the distribution channel read by WalleChannelReader, or a fixed default channel.
 */
package com.priletor.core.util;

import com.priletor.core.CoreApplication;
import com.calravo.core.utils.text.StringUtils;
import com.meituan.android.walle.WalleChannelReader;

/**
 * 渠道获取工具类
 */
public class ChannelUtil {

    public static String getChannel() {
        String defaultChannel = "QD_yyb";
        // Before CoreApplication.onCreate there is no context, so the default is returned; the
        // same default covers an empty channel.
        if (CoreApplication.getAppContext() == null) {
            return defaultChannel;
        }
        String channel = WalleChannelReader.getChannel(CoreApplication.getAppContext());
        if (!StringUtils.isEmpty(channel)) {
            return channel;
        }
        return defaultChannel;
    }

}
