package tse.ye.libmaster.tool.Lg;

import android.content.Context;

/**
 * Holds the tag of the lines that Lg writes: the app's package once init has run.
 */
public class LgImpl {
    static String tag = "Lg";

    public static void init(Context context) {
        tag = context.getPackageName();
    }
}
