package com.tencent.mars.xlog;

/**
 * Stand-in for mars xlog's Log (its native library does not run on the JVM): hands each line at
 * or above the set level to the installed LogImp.
 */
public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    public interface LogImp {
        void log(int level, String tag, String msg);
    }

    private static LogImp logImp;
    private static int level = LEVEL_VERBOSE;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setLevel(int newLevel, boolean jni) {
        level = newLevel;
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LEVEL_ERROR, tag, msg);
    }

    private static void log(int lineLevel, String tag, String msg) {
        if (logImp != null && lineLevel >= level) {
            logImp.log(lineLevel, tag, msg);
        }
    }
}
