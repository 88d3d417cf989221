/*
 * Renders Android views into bitmaps in two ways: single-screen captures with the status-bar rows
 * cropped off, and long captures of a scroll container's full content with a drawable strip
 * appended below it. The long captures stitch layers onto one RGB_565 canvas, scale the result
 * down, and pass it through compressImage, which round-trips it through JPEG at quality 90.
 * drawableToBitmap builds the appended strip at the container's width while keeping the drawable's
 * aspect ratio.
 */
package tse.ye.libmaster.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import tse.ye.libmaster.tool.Lg.Lg;

public class CaptureUtils {

	/**
	 * 截取Bitmap，去掉状态栏部分
	 * @param fragment : 基Fragment
	 * @param titleBarHeight ：未使用
	 * @return
	 */
	public static Bitmap captureView(Fragment fragment , int titleBarHeight) {
		// Needs a created view and an attached activity, since getView and getActivity are both
		// dereferenced directly.
		View view = fragment.getView();
		view.buildDrawingCache();
		Rect r = new Rect();
		//获取可视部分
		view.getWindowVisibleDisplayFrame(r);
		
		// The top of the visible frame is the status bar height; only the rows of the view that
		// lie under the status bar are cut.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Math.max keeps the cut at 0 when the view starts below the status bar, e.g. frame top 72
		// with the view at y 200 gives 0, not -128.
		int statusBarHeights = Math.max(0, r.top - location[1]);
		Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
		
		// Display width and height are only logged; the crop uses the view's own width.
		int widths = display.getWidth();
		int heights = display.getHeight();
		int viewHeight = view.getHeight();
		Lg.e("width=>"+widths);
		Lg.e("heights=>"+heights);
		Lg.e("viewHeight=>"+viewHeight);
		// 允许当前窗口保存缓存信息
		  view.setDrawingCacheEnabled(true);
		
		
		  // Rows from statusBarHeights to the bottom are kept, e.g. a 1920-row view with a 72-row
		  // cut yields 1848 rows.
		  Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0,
					statusBarHeights, view.getWidth(), viewHeight - statusBarHeights);
		  // The cache is released only after the crop has been taken from it.
		  view.destroyDrawingCache();
		  return bitmap;
		
	}
	
	/**
	 * 截取Bitmap，去掉状态栏部分
	 * @param activity
	 * @param titleBarHeight 未使用
	 * @return
	 */
	public static Bitmap captureView(Activity activity , int titleBarHeight) {
		View view = activity.getWindow().getDecorView();
		view.buildDrawingCache();
		Rect r = new Rect();
		//获取可视部分
		view.getWindowVisibleDisplayFrame(r);
		
		// Unlike the fragment variant, the frame's top is used unadjusted as the row cut, and the
		// crop width is the display width rather than the view width.
		int statusBarHeights = r.top;
		Display display = activity.getWindowManager().getDefaultDisplay();
		
		int widths = display.getWidth();
		int heights = display.getHeight();
		int viewHeight = view.getHeight();
		Lg.e("width=>"+widths);
		Lg.e("heights=>"+heights);
		Lg.e("viewHeight=>"+viewHeight);
		// 允许当前窗口保存缓存信息
		  view.setDrawingCacheEnabled(true);
		
		
		  Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0,
					statusBarHeights, widths, viewHeight - statusBarHeights);
		  view.destroyDrawingCache();
		  return bitmap;
		
		
		}
	
	/**
	 * 滚动截屏  扫描头
	 * @param view 顶部要画上的视图
	 * @param scrollView
	 * @param drawableEx
	 * @param isHideTitleBar 此逻辑暂时是空implement
	 * @return
	 */
	public static Bitmap getBitmapByViewWidthActionBar(
			View view  	,ViewGroup scrollView,Drawable drawableEx,boolean isHideTitleBar) {

		// The header's drawing cache goes at the top, the container's content below it, and the
		// scaled drawable strip below that content.
		int screenHeight = ScreenUtil.getScreenHeight(scrollView.getContext());
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		//获取顶部视图位图
		Bitmap bmp1 = view.getDrawingCache();
		
		int h = bmp1.getHeight();
		//获取扫码效果位图，按滚动控件宽度等比缩放
		int bmp2Height = (int) (((float)drawableEx.getIntrinsicHeight() / (float)drawableEx.getIntrinsicWidth()) * (float)scrollView.getWidth());
		Bitmap bmp2 = drawableToBitmap(drawableEx, scrollView.getWidth(), bmp2Height);
		
		Lg.e("drawableEx,"+
		"scrollView.getWidth()=>"+drawableEx, Integer.valueOf(scrollView.getWidth()));

		int viewHeight = 0;
		// Height is the sum of all direct children's heights, not the container's visible height.
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			viewHeight += scrollView.getChildAt(i).getHeight();
		}
		//滚动内容高度最多取两屏
		int contentHeight = screenHeight * 2;
		// Capped at two screen heights: content 5000 rows tall on a 1920-row screen is drawn in
		// 3840 rows, and the rest is cut off.
		if (viewHeight <= contentHeight) {
			contentHeight = viewHeight;
		}

		Bitmap bitmap = Bitmap.createBitmap(
				scrollView.getWidth(),
				bmp2Height + contentHeight + h,
				//config:
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// 执行发白的操作
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bmp1, 0, 0, new Paint());
		//滚动的屏幕View画上
		canvas.translate(0, h);
		scrollView.draw(canvas);
		canvas.drawBitmap(bmp2, 0, contentHeight, new Paint());
		//定义矩阵对象
		Matrix matrix = new Matrix();
		//缩放原图
		matrix.setScale(0.8f, 0.8f);
		// Scaling by 0.8 in both axes before compression turns a 1080-wide image into 864.
		return  compressImage(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true));
	}

	/**
	 * 滑动scrollview 拼图方法
	 *
	 * @param scrollView
	 * @param drawableEx
	 * @param isHideTitleBar 此逻辑暂时是空implement
	 * @return
	 */
	public static Bitmap getBitmapByView(ViewGroup scrollView, Drawable drawableEx, boolean isHideTitleBar) {
		// Same stitching without a header: content fills the top, the strip is drawn at
		// viewHeight, and content height is not capped.
		int status = ScreenUtil.getStatusHeight(scrollView.getContext());

		int bmp2Height = (int) (((float) drawableEx.getIntrinsicHeight() / (float) drawableEx.getIntrinsicWidth()) * (float) scrollView.getWidth());
		Bitmap bmp2 = drawableToBitmap(drawableEx, scrollView.getWidth(), bmp2Height);

		Lg.e("drawableEx,scrollView.getWidth()=>"+drawableEx , Integer.valueOf(scrollView.getWidth()));

		int viewHeight = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			viewHeight += scrollView.getChildAt(i).getHeight();
		}

		Bitmap bitmap = Bitmap.createBitmap(
				scrollView.getWidth(),
				bmp2Height + viewHeight,
				//config:
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// 执行发白的操作
		canvas.drawColor(Color.WHITE);
		//滚动的屏幕View画上
		scrollView.draw(canvas);
		// The final crop skips the first status rows and then scales by 0.9, e.g. a 3000-row
		// canvas with a 72-row status bar becomes 2928 rows, about 2635 after scaling.
		canvas.drawBitmap(bmp2, 0, viewHeight, new Paint());
		//定义矩阵对象
		Matrix matrix = new Matrix();
		//缩放原图
		matrix.setScale(0.9f, 0.9f);
		//去掉顶部状态栏高度
		return compressImage(Bitmap.createBitmap(bitmap, 0, status, bitmap.getWidth(), bitmap.getHeight() - status, matrix, true));
	}
	
	/** 
	* 将Drawable转化为Bitmap 
	* @param width 
	* @param height 
	* @param drawableEx
     */
	public static Bitmap drawableToBitmap(Drawable drawableEx,int width,int height) {
		System.out.println("Drawable转Bitmap");
		Bitmap.Config config = Bitmap.Config.RGB_565;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		
		// setBounds stretches the drawable to exactly width × height; RGB_565 has no alpha
		// channel, so transparency in the drawable is not kept.
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawableEx.setBounds(0, 0, width, height);
		drawableEx.draw(canvas);
		return bitmap;
	}

	/**
	 * 图片压缩
	 * @param bitmap
     */
	public static Bitmap compressImage(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 90 is lossy and drops alpha; decoding the bytes gives a new bitmap, and
		// the input is not changed.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());
		Bitmap outBitmap = BitmapFactory.decodeStream(isBm, null, null);
		return outBitmap;

}

}
