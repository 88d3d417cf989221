/*
 * Reads screen sizes from the display metrics and converts dp to pixels.
 */
package tse.ye.libmaster.tool;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the status bar in px, 0 when the system names none.
     */
    public static int getStatusHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating, using the system density
        // rather than a context's. For example, 10 dp at density 2.75 is 27.5 + 0.5, so 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
