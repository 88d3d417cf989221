/*
 * Builds view backgrounds in code: solid rounded rectangles, pressed-and-selected state lists made
 * from them, and an oval shown only when selected. The radius passes through ScreenUtil.dp2px
 * before use, and the pressed look reuses the normal color with its alpha channel replaced.
 */
package tse.ye.libmaster.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {
    /**
     * 获取带有触摸效果的图片
     *
     * @param alpha         触摸的透明比
     * @param normalcolor   非触摸颜色
     * @param cornerradius  边框角的弧度
     * @return  最终图片
     */
    public static StateListDrawable getRoundSelectorDrawable(int alpha, int normalcolor, int cornerradius) {
        // Each getRoundDrawalbe call creates a new drawable, so the two states never share one
        // object.
        Drawable pressedDrawable = getRoundDrawalbe(alpha, normalcolor, cornerradius);
        Drawable normalDrawable = getRoundDrawalbe(normalcolor, cornerradius);
        return getStateListDrawable(pressedDrawable, normalDrawable);
    }

    /**
     * 带有透明度功能的图片背景
     *
     * @param alpha        透明度比
     * @param normalcolor  背景颜色
     * @param cornerradius 边角圆弧
     * @return
     */
    public static Drawable getRoundDrawalbe(int alpha, int normalcolor, int cornerradius) {
        // Keeps the RGB of normalcolor and replaces its alpha with alpha, 0 to 255: alpha 128 on
        // opaque red gives half-transparent red.
        int selectorcolor = Color.argb(alpha, Color.red(normalcolor), Color.green(normalcolor), Color.blue(normalcolor));
        return getRoundDrawalbe(selectorcolor, cornerradius);
    }

    /**
     * 带圆角的图片背景
     *
     * @return
     */
    public static Drawable getRoundDrawalbe(int color, int radius) {
        int tempradius = ScreenUtil.dp2px(radius);
        // Two equal gradient stops give a solid fill.
        GradientDrawable bgdrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
        bgdrawable.setCornerRadius(tempradius);
        return bgdrawable;
    }

    /**
     * 通过StateListDrawable获取带有触摸效果的图片
     *
     * @param pressed 触摸状态
     * @param normal  非触摸状态
     * @return 最终图片
     */
    public static StateListDrawable getStateListDrawable(Drawable pressed, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();

        // A StateListDrawable uses the first added state set that matches, so the empty set, which
        // matches everything, must come last; selected views show the pressed look too.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);//按下
        drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        drawable.addState(new int[]{}, normal);//默认
        return drawable;
    }

    /**
     * 获取选择背景图片
     *
     * @param color 颜色
     * @return 背景图片
     */
    public static StateListDrawable getSelectDrawable(int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(color);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, gradientDrawable);
        // The fallback is null, so an unselected view shows no background.
        stateListDrawable.addState(new int[]{}, null);
        return stateListDrawable;
    }

    public static int getColor(Context context,int resId){
        return context.getResources().getColor(resId);
    }
}
