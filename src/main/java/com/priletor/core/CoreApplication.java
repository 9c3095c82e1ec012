/*
 * Boots each app process. MultiDex is installed while the base context is attached. onCreate then
 * stores the application in a static field and runs initialize, which installs dependencies, turns
 * Logger on or off by isDebug, and starts file logging for the main process or an ipc process.
 * Only the main process goes on to start crash reporting on the UI thread and to queue Stetho
 * setup on a separate HandlerThread.
 */
package com.priletor.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.priletor.core.util.CrashReporter;
import com.calravo.core.utils.file.LogFileUtils;
import com.calravo.core.utils.log.Logger;
import com.dependency.installer.DependencyInstaller;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.common.ProcessUtil;
import com.tencent.mars.xlog.Log;

import dagger.android.support.DaggerApplication;

public abstract class CoreApplication extends DaggerApplication {
    /**
     * onCreate 中赋值
     */
    private static Context instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before onCreate, so classes in secondary dex files can load for everything
        // initialize touches.
        installMultiDex();
    }

    public CoreApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must precede initialize, because initDependencies and initLoggingIfNeeded read instance.
        instance = this;

        initialize();
    }

    /**
     * 初始化入口
     */
    private void initialize() {
        initDependencies();
        Logger.setEnabled(isDebug());
        initLoggingIfNeeded();

        if (!instance.getPackageName().equals(ProcessUtil.getProcessName())) { //子进程不做其它初始化操作

        } else {  // 主进程初始化其它后台必须初始化内容
            // 新建后台线程执行初始化
            HandlerThread appInitThread = new HandlerThread("app_init_thread");
            appInitThread.start();
            // The Handler posts to the new thread's looper, so initBackgroundComponents runs off
            // the UI thread and may finish before or after initMainThreadComponents.
            Handler backgroundInitHandler = new Handler(appInitThread.getLooper());
            backgroundInitHandler.post(new Runnable() {
                @Override
                public void run() {
                    initBackgroundComponents();
                }
            });

            initMainThreadComponents();
        }
    }

    /**
     * 主进程都会初始化Logging，子进程判断是否需要初始化
     */
    protected void initLoggingIfNeeded() {
        // True for the main process, or for another process whose non-empty name contains ipc,
        // such as pkg:ipc; a process named pkg:push gets no xlog writer from this class.
        if (instance.getPackageName().equals(ProcessUtil.getProcessName())
                || !TextUtils.isEmpty(ProcessUtil.getProcessName()) && ProcessUtil.getProcessName().contains("ipc")) {
            initLogger();
        }
    }

    /**
     * UI线程的初始化
     */
    protected void initMainThreadComponents() {
        initCrashReporter();
    }

    /**
     * 后台初始化
     */
    protected void initBackgroundComponents() {
        initStetho();
    }

    /**
     * 初始化日志
     */
    private void initLogger() {
        // Passes level 1 in debug builds and 2 otherwise, keeps console and system logging off,
        // and names files with the LogFileUtils prefix.
        Log.LogConfig config = Log.LogConfig.build(getApplicationContext())
                .logLevel(isDebug() ? 1 : 2)
                .consoleLogOpen(false)
                .setUseSystemLog(false)
                .maxFileAliveDays(2)
                .logFilePrefix(LogFileUtils.getLogFilePrefix(getApplicationContext()));

        Log.init(getApplicationContext(), config);

        Logger.setWriter(new Logger.LogWriter() {
            @Override
            public void write(int level, String tag, String msg) {
                // Maps android.util.Log priorities to the matching xlog call; any other level,
                // such as ASSERT, falls to the default branch and is dropped.
                switch (level) {
                    case android.util.Log.VERBOSE:
                        Log.v(tag, msg);
                        break;

                    case android.util.Log.DEBUG:
                        Log.d(tag, msg);
                        break;

                    case android.util.Log.INFO:
                        Log.i(tag, msg);
                        break;

                    case android.util.Log.WARN:
                        Log.w(tag, msg);
                        break;

                    case android.util.Log.ERROR:
                        Log.e(tag, msg);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化崩溃统计
     */
    private void initCrashReporter() {
        CrashReporter.init(getAppContext(), isDebug());
    }

    /**
     * chrome 开发工具支持
     */
    private void initStetho() {
        if (isDebug()) {
            Stetho.initializeWithDefaults(this);
        }
    }

    /**
     * 初始化依赖库
     */
    private void initDependencies() {
        if (!DependencyInstaller.isInstalled(instance)) {
            DependencyInstaller.install(this);
        }
    }

    private void installMultiDex() {
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Drives whether Logger is enabled, the xlog level, Crashlytics debuggable mode, and whether
     * Stetho starts.
     */
    public abstract boolean isDebug();
}
