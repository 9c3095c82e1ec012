package com.calravo.core.utils.log;

import android.util.Log;

/**
 * 日志工具类
 * 
 */
public class Logger {

    /**
     * 日志写入接口
     */
    public interface LogWriter {
        void write(int priority, String tag, String msg);
    }

    /**
     * tag, methodName and lineNumber hold the caller captured by the most recent one-argument log
     * call, and they are shared by all calls.
     */
    private static String tag;

    private static String methodName;

    private static int lineNumber = 0;

    private static LogWriter writer = null;

    public static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * 设置日志写入对象
     * @param writer 日志写入对象
     */
    public static void setWriter(LogWriter writer) {
        Logger.writer = writer;
    }

    /**
     * 日志是否有效
     * @return true 有效
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 构造日志消息
     * @param msg 日志消息
     * @return 日志消息
     */
    private static String buildMessage(String msg) {
        // Produces "[method:line]msg", e.g. "[onCreate:42]hello".
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append(methodName);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append("]");
        buffer.append(msg);
        return buffer.toString();
    }

    /**
     * Index 0 is the logging method that created the Throwable, so index 1 is the code that called
     * it. The Throwable must be created directly inside the public log method for this to hold.
     */
    private static void captureCaller(StackTraceElement[] elements) {
        tag = elements[1].getFileName();
        methodName = elements[1].getMethodName();
        lineNumber = elements[1].getLineNumber();
    }

    /**
     * 输出ERROR日志
     * @param msg 日志消息
     */
    public static void error(String msg) {
        // The stack is captured once, only when enabled or a writer is set. The tag then becomes
        // the caller's source file name, e.g. "MainActivity.java".
        if (writer != null || isEnabled()) {
            captureCaller(new Throwable().getStackTrace());
        }
        // The writer receives every message, whether or not logging is enabled.
        if (writer != null) {
            writer.write(Log.ERROR, tag, msg);
        }

        if (isEnabled()) {
            Log.e(tag, buildMessage(msg));
        }
    }

    /**
     * 输出INFO日志
     * @param msg 日志消息
     */
    public static void info(String msg) {
        if (writer != null || isEnabled()) {
            captureCaller(new Throwable().getStackTrace());
        }
        if (writer != null) {
            writer.write(Log.INFO, tag, msg);
        }

        if (isEnabled()) {
            Log.i(tag, buildMessage(msg));
        }
    }

    /**
     * 输出DEBUG日志
     * @param msg 日志消息
     */
    public static void debug(String msg) {
        if (writer != null || isEnabled()) {
            captureCaller(new Throwable().getStackTrace());
        }
        if (writer != null) {
            writer.write(Log.DEBUG, tag, msg);
        }

        if (isEnabled()) {
            Log.d(tag, buildMessage(msg));
        }
    }

    /**
     * 输出VERBOSE日志
     * @param msg 日志消息
     */
    public static void verbose(String msg) {
        if (writer != null || isEnabled()) {
            captureCaller(new Throwable().getStackTrace());
        }
        if (writer != null) {
            writer.write(Log.VERBOSE, tag, msg);
        }

        if (isEnabled()) {
            Log.v(tag, buildMessage(msg));
        }
    }

    /**
     * 输出WARNING日志
     * @param msg 日志消息
     */
    public static void warn(String msg) {
        if (writer != null || isEnabled()) {
            captureCaller(new Throwable().getStackTrace());
        }
        if (writer != null) {
            writer.write(Log.WARN, tag, msg);
        }

        if (isEnabled()) {
            Log.w(tag, buildMessage(msg));
        }
    }

    /**
     * 输出Throwable的堆栈
     * @param msg 日志消息
     */
    public static void error(String msg, Throwable e) {
        if (writer != null || isEnabled()) {
            captureCaller(new Throwable().getStackTrace());
        }
        if (writer != null) {
            writer.write(Log.ERROR, tag, msg);
        }

        if (isEnabled()) {
            Log.e(tag, buildMessage(msg), e);
        }
    }

    /**
     * 输出VERBOSE日志
     * @param tag 标签
     * @param msg 日志消息
     */
    public static void verbose(String tag, String msg) {
        if (writer != null) {
            writer.write(Log.VERBOSE, tag, msg);
        }

        // A null msg still reaches the writer but is not passed to android.util.Log.
        if (isEnabled() && msg != null) {
            Log.v(tag, msg);
        }
    }

    /**
     * 输出DEBUG日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    public static void debug(String tag, String msg) {
        if (writer != null) {
            writer.write(Log.DEBUG, tag, msg);
        }

        if (isEnabled() && msg != null) {
            Log.d(tag, msg);
        }
    }

    /**
     * 输出INFO日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    public static void info(String tag, String msg) {
        if (writer != null) {
            writer.write(Log.INFO, tag, msg);
        }

        if (isEnabled() && msg != null) {
            Log.i(tag, msg);
        }
    }

    /**
     * 输出WARNING日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    public static void warn(String tag, String msg) {
        if (writer != null) {
            writer.write(Log.WARN, tag, msg);
        }

        if (isEnabled() && msg != null) {
            Log.w(tag, msg);
        }
    }

    /**
     * 输出ERROR日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    public static void error(String tag, String msg) {
        if (writer != null) {
            writer.write(Log.ERROR, tag, msg);
        }

        if (isEnabled() && msg != null) {
            Log.e(tag, msg);
        }
    }

    /**
     * 输出Throwable的堆栈
     * @param tag 标签
     * @param msg 日志消息
     * @param e Throwable对象
     */
    public static void error(String tag, String msg, Throwable e) {
        if (writer != null) {
            writer.write(Log.ERROR, tag, msg);
        }

        if (isEnabled() && msg != null) {
            Log.e(tag, msg, e);
        }
    }

    /**
     * 按格式输出DEBUG日志，如 debug("%s start", (Object) name)，标签为调用处的文件名；
     * 只有一个 String 参数时须转为 Object，否则调用的是 debug(tag, msg)
     */
    public static void debug(String format, Object... args) {
        debug(callerTag(), format(format, args));
    }

    /**
     * 按格式输出INFO日志
     */
    public static void info(String format, Object... args) {
        info(callerTag(), format(format, args));
    }

    /**
     * 按格式输出ERROR日志
     */
    public static void error(String format, Object... args) {
        error(callerTag(), format(format, args));
    }

    /**
     * 按格式输出DEBUG日志
     */
    public static void d(String format, Object... args) {
        debug(callerTag(), format(format, args));
    }

    /**
     * 按格式输出DEBUG日志
     */
    public static void log(String format, Object... args) {
        debug(callerTag(), format(format, args));
    }

    /**
     * 输出Throwable及其堆栈
     */
    public static void log(Throwable e) {
        error(callerTag(), String.valueOf(e), e);
    }

    /**
     * Index 0 is this method and 1 the public log method, so 2 is the code that called it.
     */
    private static String callerTag() {
        return new Throwable().getStackTrace()[2].getFileName();
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

}
