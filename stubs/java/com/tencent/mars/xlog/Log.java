package com.tencent.mars.xlog;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the xlog file logger wrapper (Mars xlog is a native library that no registry
 * serves): writes lines at or above the configured level to one file a day,
 * {@code <cache dir>/logs/log/<prefix>_<yyyyMMdd>.xlog} (where the app uploads its logs from), drops files older than the kept days, and
 * echoes to the system log when the console is open.
 */
public final class Log {
    private static final String[] LEVELS = {"V", "D", "I", "W", "E"};
    private static LogConfig config;
    private static Writer writer;
    private static String day;

    private Log() {
    }

    public static synchronized void init(Context context, LogConfig logConfig) {
        config = logConfig;
        day = null; // the next line opens today's file in this config's folder
        File[] old = logConfig.dir.listFiles();
        long oldest = System.currentTimeMillis() - logConfig.maxFileAliveDays * 24L * 3600 * 1000;
        for (int i = 0; old != null && i < old.length; i++) {
            if (old[i].lastModified() < oldest) {
                old[i].delete();
            }
        }
    }

    public static void v(String tag, String msg) {
        write(0, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(1, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(2, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(3, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(4, tag, msg);
    }

    /** Writes out what is buffered; {@code isSync} is accepted for the caller's sake. */
    public static synchronized void appenderFlush(boolean isSync) {
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private static synchronized void write(int level, String tag, String msg) {
        if (config == null || level < config.logLevel) {
            return;
        }
        if (config.consoleLogOpen || config.useSystemLog) {
            android.util.Log.println(android.util.Log.VERBOSE + level, tag, msg);
        }
        Date now = new Date();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (!today.equals(day)) {
                if (writer != null) {
                    writer.close();
                }
                config.dir.mkdirs();
                writer = new FileWriter(new File(config.dir, config.logFilePrefix + "_" + today + ".xlog"), true);
                day = today;
            }
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + LEVELS[level] + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    public static final class LogConfig {
        final File dir;
        int logLevel;
        boolean consoleLogOpen;
        boolean useSystemLog;
        int maxFileAliveDays = 10;
        String logFilePrefix = "log";

        private LogConfig(Context context) {
            dir = new File(context.getCacheDir(), "logs" + File.separator + "log");
        }

        public static LogConfig build(Context context) {
            return new LogConfig(context);
        }

        public LogConfig logLevel(int level) {
            logLevel = level;
            return this;
        }

        public LogConfig consoleLogOpen(boolean open) {
            consoleLogOpen = open;
            return this;
        }

        public LogConfig setUseSystemLog(boolean use) {
            useSystemLog = use;
            return this;
        }

        public LogConfig maxFileAliveDays(int days) {
            maxFileAliveDays = days;
            return this;
        }

        public LogConfig logFilePrefix(String prefix) {
            logFilePrefix = prefix;
            return this;
        }
    }
}
