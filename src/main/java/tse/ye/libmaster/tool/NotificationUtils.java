/*
 * Estimates whether notifications use light or dark text. It builds an empty notification,
 * inflates its default content layout and reads a text colour from it. getNotificationColor
 * prefers the standard title view and otherwise searches the layout breadth-first with findColor.
 * isDarkNotificationTheme then measures that colour's distance from black with isSimilarColor.
 */
package tse.ye.libmaster.tool;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;

public class NotificationUtils
{
    /**
     * True when the default notification text colour is light, that is not within RGB distance
     * 180 of black, as on a dark notification background.
     */
    public static boolean isDarkNotificationTheme(Context context)
    {
        return !isSimilarColor(Color.BLACK, getNotificationColor(context));
    }

    public static int getNotificationColor(Context context)
    {
        // When the built notification has no contentView, white is returned. White is about 441.7
        // from black, so isDarkNotificationTheme reports a dark theme in that case.
        Notification notification = new NotificationCompat.Builder(context).build();
        if (notification.contentView != null)
        {
            int layoutId = notification.contentView.getLayoutId();
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
            if (viewGroup.findViewById(android.R.id.title) != null)
            {
                return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
            }
            return findColor(viewGroup);
        }
        else
        {
            return Color.WHITE;
        }
    }

    /**
     * Alpha is forced to opaque, so only RGB counts. Euclidean distance under 180 means similar.
     * Grey 0x606060 against black gives sqrt(3 × 96²) ≈ 166.3, which is similar. Grey 0x808080
     * gives sqrt(3 × 128²) ≈ 221.7, which is not.
     */
    private static boolean isSimilarColor(int baseColor, int color)
    {
        baseColor = baseColor | 0xff000000;
        color = color | 0xff000000;
        int simpleValue = (Color.red(baseColor) - Color.red(color)) * (Color.red(baseColor) - Color.red
                (color)) +
                (Color.green(baseColor) - Color.green(color)) * (Color.green(baseColor) - Color.green
                        (color)) +
                (Color.blue(baseColor) - Color.blue(color)) * (Color.blue(baseColor) - Color.blue(color));
        return Math.sqrt(simpleValue) < 180.0d;
    }

    /**
     * Visits view groups breadth-first through a queue and keeps the colour of the last non-white
     * TextView seen. If none is found it returns 0, which counts as black once isSimilarColor
     * forces alpha, so the theme is reported as light.
     */
    private static int findColor(ViewGroup viewGroup)
    {
        int color = 0;
        LinkedList<ViewGroup> linkedList = new LinkedList<>();
        linkedList.add(viewGroup);
        while (linkedList.size() > 0)
        {
            ViewGroup firstGroup = linkedList.getFirst();
            for (int i = 0; i < firstGroup.getChildCount(); i++)
            {
                if (firstGroup.getChildAt(i) instanceof ViewGroup)
                {
                    linkedList.add((ViewGroup) firstGroup.getChildAt(i));
                }
                else if (firstGroup.getChildAt(i) instanceof TextView)
                {
                    if (((TextView) firstGroup.getChildAt(i)).getCurrentTextColor() != Color.WHITE)
                    {
                        color = ((TextView) firstGroup.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            // The group being removed is always the head of the queue, so this drops exactly the
            // group just processed.
            linkedList.remove(firstGroup);
        }
        return color;
    }
}
