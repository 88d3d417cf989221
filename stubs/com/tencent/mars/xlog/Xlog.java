package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for mars xlog's appender (native on the device): writes each line as plain text into
 * <logDir>/<prefix>_<yyyyMMdd>.xlog. It writes at once in both modes; there is no encryption.
 */
public class Xlog {
    public static final int LEVEL_DEBUG = Log.LEVEL_DEBUG;
    public static final int AppednerModeAsync = 0;

    private static File file;
    private static int level;

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, String pubKey) {
        new File(logDir).mkdirs();
        Xlog.level = level;
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        file = new File(logDir, namePrefix + "_" + day + ".xlog");
    }

    /**
     * Nothing to switch here: Lg already writes every line to the console through android.util.Log.
     */
    public static void setConsoleLogOpen(boolean open) {
    }

    /**
     * Appends one line when the appender is open and the line's level is at least its own.
     */
    public static synchronized void write(int lineLevel, String tag, String msg) {
        if (file == null || lineLevel < level) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(time + " " + lineLevel + " " + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
