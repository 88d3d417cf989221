/*
 * Renders a drawable onto a new bitmap of a requested size, falling back to the drawable's
 * intrinsic size; the resource overload first looks the drawable up by id.
 */
package tse.ye.libmaster.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;

public class GraphicsUtils {

    @SuppressLint("ResourceType")
    public static Bitmap drawableToBitmap(Context context, @IdRes int resId, int width, int height) {
        // The context's resources resolve the app's own drawables as well as framework ones.
        Drawable drawable = context.getResources().getDrawable(resId);
        return drawableToBitmap(drawable, width, height);
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        // Zero or negative requests take the intrinsic size; a drawable without one reports -1,
        // and createBitmap then throws IllegalArgumentException.
        if (width <= 0) width = intrinsicWidth;
        if (height <= 0) height = intrinsicHeight;

        // Opaque drawables get RGB_565, with no alpha and two bytes per pixel; any other opacity
        // keeps alpha with ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after the call returns.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
