/*
 * Tests the library's Android helpers under Robolectric with native graphics, so bitmaps are
 * really drawn and their pixels can be read. It covers Glide loading and cache clearing, GifUtils
 * recycling by owner, SharedUtils flags, drawable and bitmap helpers, view and fragment capture,
 * the soft keyboard, the notification colour and LocationUtil's geocoding. show gives a view a
 * real size by placing it in the shared activity and measuring and laying it out by hand.
 * Asynchronous work is awaited with waitUntil on a condition.
 */
package tse.ye.libmaster.tool

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.TransitionDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.request.Request
import java.io.File
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.never
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import pl.droidsonroids.gif.GifDrawable
import tse.ye.libmaster.R
import cn.lannetia.frame.waitUntil

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AndroidToolsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so tests that need only a context never build an activity.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * Replaces the activity content with a frame holding the view, then measures it with EXACTLY
     * specs and lays it out at the origin, so its size is set without waiting for a layout pass.
     */
    private fun show(view: View, width: Int, height: Int): View {
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(width, height)) })
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        return view
    }

    @Test
    fun glideLoadsPicturesWithPlaceholderAndRoundCorners() {
        val file = File(context.cacheDir, "red.png")
        // A 40 by 40 opaque red PNG, so both the centre colour and the corner transparency can be
        // checked after loading.
        val red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { red.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val missing = show(ImageView(activity), 40, 40) as ImageView
        // The file does not exist, so the load fails and the view should still show a bitmap
        // drawable.
        GlideUtil.loadPicture(File(context.cacheDir, "none.png").path, missing)
        // Glide keeps its Request in the view tag, which is how the test knows the load has ended.
        waitUntil { (missing.tag as Request).isFailed }
        assertTrue(missing.drawable is BitmapDrawable)

        val image = show(ImageView(activity), 40, 40) as ImageView
        GlideUtil.loadRoundPicture(file.path, image)
        waitUntil { (image.tag as Request).isComplete }
        // A successful load shows a TransitionDrawable that fades from the placeholder; layer 1 is
        // the loaded image.
        val loaded = GraphicsUtils.drawableToBitmap((image.drawable as TransitionDrawable).getDrawable(1), 40, 40)
        assertEquals(Color.RED, loaded.getPixel(20, 20))
        // The centre stays red while the corner pixel has alpha 0, which shows the corners were
        // cut round.
        assertEquals(0, Color.alpha(loaded.getPixel(0, 0)))

        // Glide's default disk cache folder, which the load above should have filled.
        val diskCache = File(context.cacheDir, "image_manager_disk_cache")
        assertTrue(diskCache.list()!!.isNotEmpty())
        GlideUtil.clear(context)
        // Waits because the folder may empty only after clear returns; a missing folder also
        // counts as empty.
        waitUntil { diskCache.list().isNullOrEmpty() }
    }

    @Test
    fun gifsAreRecycledWithTheirOwner() {
        val fresh = mock(GifDrawable::class.java)
        // One live drawable and one already recycled under this owner, and one under another
        // owner.
        val recycled = mock(GifDrawable::class.java)
        `when`(recycled.isRecycled).thenReturn(true)
        val other = mock(GifDrawable::class.java)
        GifUtils.get().add(this, fresh)
        GifUtils.get().add(this, recycled)
        GifUtils.get().add("another owner", other)
        // Recycling an owner calls recycle only on its drawables that are not yet recycled, and
        // leaves other owners alone.
        GifUtils.get().recycle(this)
        verify(fresh).recycle()
        verify(recycled, never()).recycle()
        verify(other, never()).recycle()
        GifUtils.get().recycle(this)
        // verify checks for exactly one call, so this passes only if the second recycle left fresh
        // alone, meaning the owner's entries were dropped.
        verify(fresh).recycle()
    }

    @Test
    fun savedFlags() {
        // A key never saved reads false; save returns true here.
        assertFalse(SharedUtils.get(context, "alarm"))
        assertTrue(SharedUtils.save(context, "alarm", true))
        assertTrue(SharedUtils.get(context, "alarm"))
    }

    @Test
    fun drawingHelpers() {
        // The sized form draws the drawable into an RGB_565 bitmap: 4 by 3 gives width 4 and a
        // blue pixel at (1, 1).
        val bitmap = GraphicsUtils.drawableToBitmap(ColorDrawable(Color.BLUE), 4, 3)
        assertEquals(4, bitmap.width)
        assertEquals(Bitmap.Config.RGB_565, bitmap.config)
        assertEquals(Color.BLUE, bitmap.getPixel(1, 1))
        assertEquals(4, GraphicsUtils.drawableToBitmap(context, R.drawable.default_image, 4, 4).width)

        // Pressed state shows the colour with alpha 0x80, and any other state shows the plain
        // colour; both have corners of 4 dp.
        val selector = DrawableUtils.getRoundSelectorDrawable(0x80, Color.RED, 4)
        selector.state = intArrayOf(android.R.attr.state_pressed)
        assertEquals(Color.argb(0x80, 255, 0, 0), (selector.current as GradientDrawable).colors!![0])
        selector.state = intArrayOf()
        assertEquals(Color.RED, (selector.current as GradientDrawable).colors!![0])
        // The radius argument is in dp, so the expected radius goes through the same dp2px
        // conversion.
        assertEquals(ScreenUtil.dp2px(4f).toFloat(), (selector.current as GradientDrawable).cornerRadius, 0f)

        assertEquals(R.drawable.default_image, ResourceUtils.getResId(context, "default_image", ResourceUtils.RES_DRAWABLE))
        // Encoding and decoding keep the bitmap's 3-pixel height.
        val bytes = ResourceUtils.bmpToByteArray(bitmap, false)
        assertEquals(3, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).height)
    }

    @Test
    fun capturePutsTheContentAboveTheScanPicture() {
        val content = LinearLayout(activity).apply {
            addView(View(activity).apply { setBackgroundColor(Color.GREEN) }, LinearLayout.LayoutParams(200, 100))
        }
        show(content, 200, 100)
        val scan = BitmapDrawable(activity.resources, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888))
        val status = ScreenUtil.getStatusHeight(activity)
        // The capture is 90% of 200 wide, so 180. Its expected height is (200 - status) * 0.9,
        // within one pixel of rounding.
        val shot = CaptureUtils.getBitmapByView(content, scan, false)
        assertEquals(180, shot.width)
        assertEquals(((200 - status) * 0.9f).toDouble(), shot.height.toDouble(), 1.0)
        // The green top row shows the content is drawn above the scan picture.
        assertTrue(Color.green(shot.getPixel(90, 0)) > 200)
    }

    class GreenFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            View(inflater.context).apply { setBackgroundColor(Color.GREEN) }
    }

    @Test
    fun fragmentCaptureKeepsAViewBelowTheStatusBarWhole() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val box = FrameLayout(host).apply { id = View.generateViewId() }
        // The 150 px top margin puts the box below the status bar, so the capture should keep all
        // 100 rows.
        host.setContentView(FrameLayout(host).apply { addView(box, FrameLayout.LayoutParams(200, 100).apply { topMargin = 150 }) })
        val fragment = GreenFragment()
        // commitNow attaches the fragment at once, and idling the main looper runs any layout work
        // it posted.
        host.supportFragmentManager.beginTransaction().add(box.id, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val shot = CaptureUtils.captureView(fragment, 0)
        assertEquals(200, shot.width)
        assertEquals(100, shot.height)
        assertEquals(Color.GREEN, shot.getPixel(100, 0))
    }

    @Test
    fun keyboardShowsAndHides() {
        val field = show(EditText(activity), 200, 50) as EditText
        // The shadow records whether the soft input was last shown or hidden.
        val imm = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        KeyboardUtil.showInput(activity, field)
        assertTrue(imm.isSoftInputVisible)
        KeyboardUtil.hideInput(activity, field)
        assertFalse(imm.isSoftInputVisible)
    }

    @Test
    fun notificationTextIsLightWithoutAContentView() {
        // White text is expected here, and white text counts as a dark notification theme.
        assertEquals(Color.WHITE, NotificationUtils.getNotificationColor(context))
        assertTrue(NotificationUtils.isDarkNotificationTheme(context))
    }

    /** The geocoder of a device in Shanghai. */
    @Implements(Geocoder::class)
    class ShanghaiGeocoder {
        /**
         * Set on each call, so the test can check the geocoder was called off the main thread.
         */
        companion object { var onMainThread = false }

        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, max: Int): List<Address> {
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
            return listOf(Address(Locale.CHINA).apply { this.latitude = latitude; this.longitude = longitude; locality = "上海" })
        }
    }

    @Test
    @Config(shadows = [ShanghaiGeocoder::class])
    fun locationIsGeocodedOnlyWithPermission() {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 31.2; longitude = 121.5 }
        // Every provider is enabled with the same last fix, so whichever provider LocationUtil
        // reads, the outcome is the same.
        for (provider in manager.allProviders) {
            shadowOf(manager).setProviderEnabled(provider, true)
            shadowOf(manager).setLastKnownLocation(provider, fix)
        }

        // Without a location permission, getAddress must end in an error and not an address.
        assertEquals("定位失败", LocationUtil.getAddress(context).test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).errors().single().message)

        // Coarse permission alone is enough for the last known fix to be geocoded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals("上海", LocationUtil.getAddress(context).blockingFirst().locality)

        var located: Address? = null
        // locate answers only on a location update, so nothing is set until a fix is simulated.
        LocationUtil.locate(context) { located = it }
        assertNull(located)
        shadowOf(manager).simulateLocation(fix)
        waitUntil { located != null }
        assertEquals("上海", located!!.locality)
        assertFalse(ShanghaiGeocoder.onMainThread)

        // with network location switched off, GPS gives the fix
        located = null
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        LocationUtil.locate(context) { located = it }
        // The test passes only if this GPS fix reaches the callback.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2; longitude = 121.5 })
        waitUntil { located != null }
    }
}
