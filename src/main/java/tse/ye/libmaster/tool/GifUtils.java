/*
 * Keeps one shared registry of GifDrawables grouped by the simple class name of the object that
 * owns them, so an owner can recycle its gifs together when it is destroyed. add appends to the
 * owner's list, creating it on first use, and recycle frees each gif in it and empties the list.
 * Because the key is the class name, all instances of one class share a list.
 */
package tse.ye.libmaster.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

import tse.ye.libmaster.tool.Lg.Lg;

/**
 * 单例gif缓存管理工具，避免gif的重复使用导致回收混乱
 */
public class GifUtils {
    private static GifUtils gifUtils;

    public static GifUtils get(){
        // Created lazily on the first call.
        if(gifUtils==null) gifUtils = new GifUtils();
        return gifUtils;
    }

    private HashMap<String,List<GifDrawable>> gifs = new HashMap<>();

    /**
     * 添加新的Gif
     * @param object 隶属对象
     * @param gif 新Gif
     */
    public void add(Object object,GifDrawable gif){
        if(!use) return;

        List<GifDrawable> list = gifs.get(object.getClass().getSimpleName());
        if(list==null){
            list = new ArrayList<>();
            gifs.put(object.getClass().getSimpleName(),list);
        }

        list.add(gif);

        Lg.e("gif manual add //size:"+list.size());
    }

    /**
     * 回收该对象下的所有gif，在对应对象销毁时调用，回收本对象使用下所有gif
     * @param object 隶属对象
     */
    public void recycle(Object object){
        if(!use) return;

        List<GifDrawable> list = gifs.get(object.getClass().getSimpleName());
        if(list!=null){
            int size = list.size()-1;

            int sizeR = 0;
            // Walks from the last index down, so removing by index never shifts an entry still to
            // be visited; gifs already recycled are only logged.
            while (size>=0){
                GifDrawable gif = list.get(size);
                if(!gif.isRecycled()) {
                    sizeR++;
                    gif.recycle();
                } else {
                    Lg.e("gif is already recycled");
                }

                list.remove(size);
                size--;
            }

            Lg.e("gif manual recycle size:"+sizeR);
        }
    }

    /**
     * When false, add and recycle return at once.
     */
    private static boolean use = true;
}
