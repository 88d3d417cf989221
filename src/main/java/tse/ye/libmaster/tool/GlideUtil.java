package tse.ye.libmaster.tool;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.a_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.g.b.d;
import com.bumptech.glide.load.b.b_2;

import java.io.File;
import java.util.concurrent.ExecutionException;

import tse.ye.libmaster.R;
import tse.ye.libmaster.ui.GlideRoundTransform;

public class GlideUtil {

    public static final String TAG = "GlideUtil";

    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * The stored context is not passed on. build always returns a new GlideUtil.
         */
        public GlideUtil build() {
            return new GlideUtil();
        }
    }

    /**
     * 加载图片
     *
     * @param url
     * @param image
     */
    public static void loadPicture(String url, ImageView image) {
        loadPicture(url, image, R.drawable.default_image);
    }

    /**
     * 加载图片
     *
     * @param url
     * @param image
     */
    public static void loadPicture(@DrawableRes int url, ImageView image) {
        loadPicture(url, image, R.drawable.default_image);
    }

    /**
     * 加载图片
     *
     * @param url
     * @param image
     * @param placeholder 默认图片，加载出来之前显示
     */
    public static void loadPicture(Object url, ImageView image, int placeholder) {
        // A null image returns without starting a load.
        if (image == null) {
            return;
        }

        a_2 drawableTypeRequest = e_2
                .b(image.getContext())
                .a(url).d();
        // -1 means no placeholder. Any other value is used as a drawable resource id.
        if (placeholder != -1) {
            drawableTypeRequest.a(placeholder).a(image);
        } else {
            drawableTypeRequest.a(image);
        }
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param target
     * @param placeholder 默认图片，加载出来之前显示
     */
    public static void loadPicture(Context context, String url,d target, int placeholder) {
        a_2<String> drawableTypeRequest = e_2
                .b(context)
                .a(url).d();
        if (placeholder != -1) {
            drawableTypeRequest.a(placeholder).a(target);
        } else {
            drawableTypeRequest.a(target);
        }
    }

    public static void loadRoundPicture(String url,ImageView image) {
        if (image == null) {
            return;
        }
        e_2.b(image.getContext())
                .a(url).d()
                .a(new GlideRoundTransform(image.getContext(),5)).a(R.drawable.default_header_round)
                .a(image);
    }

    /**
     * 清除缓存
     */
    public static void clear(Context context) {
        e_2.a(context).f();
        e_2.a(context).g();

    }

    /**
     * 以500x500尺寸同步下载图片
     *
     * @param context
     * @param url
     */
    public static void downloadOnly(Context context, String url) {
        // future.get() blocks the calling thread until the load finishes, so this must not run on
        // the main thread. Failures are only printed, and the file is not returned.
        com.bumptech.glide.g.a_2<File> future = e_2.b(context).a(url).c(500, 500);
        try {
            File file = future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e1) {
            e1.printStackTrace();
        }

    }

    public static void loadCachedUrl(ImageView imageView, String imageUrl) {

        // imageView must not be null. Unlike loadPicture, there is no guard here.
        e_2.b(imageView.getContext())
                    .a(imageUrl)
                    .a(b_2.ALL)
                    .a(imageView);
    }

}
