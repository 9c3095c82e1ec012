package com.calravo.core.utils.file;

import android.content.Context;
import android.text.TextUtils;

import com.calravo.core.utils.process.ProcessUtils;

/**
 * 日志文件工具类
 */
public class LogFileUtils {

    /**
     * One log file per process: the process name with ':' and '.' made '_', e.g.
     * "com_calravo_taodada_ipc" for "com.calravo.taodada:ipc"; the package name when the process
     * name is unknown.
     */
    public static String getLogFilePrefix(Context context) {
        String name = ProcessUtils.getProcessName(context);
        if (TextUtils.isEmpty(name)) {
            name = context.getPackageName();
        }
        return name.replace(':', '_').replace('.', '_');
    }
}
