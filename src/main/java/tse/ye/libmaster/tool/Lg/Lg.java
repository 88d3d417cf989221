package tse.ye.libmaster.tool.Lg;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

/**
 * The library's log: every line goes to the console (android.util.Log) and to the xlog appender
 * that the app opened. As a mars Log.LogImp it also takes the lines written through mars Log.
 */
public class Lg implements Log.LogImp {

    public static void d(String msg) {
        write(Log.LEVEL_DEBUG, LgImpl.tag, msg);
    }

    public static void i(String msg) {
        write(Log.LEVEL_INFO, LgImpl.tag, msg);
    }

    public static void w(String msg, Throwable tr) {
        write(Log.LEVEL_WARNING, LgImpl.tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
    }

    public static void e(Object obj) {
        write(Log.LEVEL_ERROR, LgImpl.tag, String.valueOf(obj));
    }

    /**
     * The values follow the message, each after a space.
     */
    public static void e(String msg, Object... values) {
        StringBuilder sb = new StringBuilder(msg);
        for (Object value : values) {
            sb.append(' ').append(value);
        }
        e(sb);
    }

    private static void write(int level, String tag, String msg) {
        android.util.Log.println(level + android.util.Log.VERBOSE, tag, msg);
        Xlog.write(level, tag, msg);
    }

    @Override
    public void log(int level, String tag, String msg) {
        write(level, tag, msg);
    }
}
