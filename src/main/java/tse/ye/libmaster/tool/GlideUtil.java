/*
 * Wraps Glide so callers load images into ImageViews or Targets with a cross-fade and an optional
 * placeholder, load a rounded variant, prefetch a file, or clear Glide's caches. A placeholder of
 * -1 means none; the two-argument overloads supply R.drawable.default_image.
 */
package tse.ye.libmaster.tool;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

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
        // A null view ends the call silently, before Glide is touched.
        if (image == null) {
            return;
        }

        // The request goes through Glide.with on the view's own context, so Glide ties it to that
        // context's lifecycle.
        DrawableRequestBuilder drawableTypeRequest = Glide
                .with(image.getContext())
                .load(url).crossFade();
        // -1 is the only value that skips the placeholder; any other value is passed on as a
        // drawable resource id.
        if (placeholder != -1) {
            drawableTypeRequest.placeholder(placeholder).into(image);
        } else {
            drawableTypeRequest.into(image);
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
    public static void loadPicture(Context context, String url,Target target, int placeholder) {
        DrawableRequestBuilder<String> drawableTypeRequest = Glide
                .with(context)
                .load(url).crossFade();
        // Same placeholder rule as the ImageView overload, loading into a caller-supplied Target
        // instead.
        if (placeholder != -1) {
            drawableTypeRequest.placeholder(placeholder).into(target);
        } else {
            drawableTypeRequest.into(target);
        }
    }

    public static void loadRoundPicture(String url,ImageView image) {
        if (image == null) {
            return;
        }
        // The placeholder is fixed to default_header_round, and GlideRoundTransform receives the
        // view's context and 5.
        Glide.with(image.getContext())
                .load(url).crossFade()
                .transform(new GlideRoundTransform(image.getContext(),5)).placeholder(R.drawable.default_header_round)
                .into(image);
    }

    /**
     * 清除缓存
     */
    public static void clear(Context context) {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the new
        // thread for the disk step; the method returns before the disk cache is empty.
        Glide.get(context).clearMemory();
        new Thread(() -> Glide.get(context).clearDiskCache()).start();

    }

    /**
     * 以500x500尺寸同步下载图片
     *
     * @param context
     * @param url
     */
    public static void downloadOnly(Context context, String url) {
        // future.get() blocks the calling thread until the file is cached or the load fails;
        // failures are only printed.
        FutureTarget<File> future = Glide.with(context).load(url).downloadOnly(500, 500);
        try {
            File file = future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e1) {
            e1.printStackTrace();
        }

    }

    public static void loadCachedUrl(ImageView imageView, String imageUrl) {

        // DiskCacheStrategy.ALL keeps both the source and the transformed result on disk.
        Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
    }

}
