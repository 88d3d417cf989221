/*
 * Stores and reads boolean flags in one private preferences file; save writes synchronously and
 * returns whether the commit succeeded, and get yields false for unsaved keys.
 */
package tse.ye.libmaster.tool;

import android.content.Context;

public class SharedUtils {
    public static boolean save(Context context, String key, boolean isAlarm) {
        return context.getSharedPreferences("jili", Context.MODE_PRIVATE).edit().putBoolean(key, isAlarm).commit();
    }

    public static boolean get(Context context, String key) {
        return context.getSharedPreferences("jili", Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
