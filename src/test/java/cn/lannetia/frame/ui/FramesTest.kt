/*
 * Robolectric tests of the frame screens: cutting a picked local video, refusing a non-video and
 * an over-long one, Photoer's paging and sharing, the saved-video list, and VideoView's offer to
 * cut a video that has no frames yet. Videos come from makeVideo, frame folders are faked with
 * one-byte files, and io work is awaited with waitUntil.
 */
package cn.lannetia.frame.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import cn.lannetia.frame.R
import cn.lannetia.frame.makeVideo
import cn.lannetia.frame.waitUntil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FramesTest {
    private val root = File(Environment.getExternalStorageDirectory(), "AAssistant")
    /**
     * Lazy, so MainActivity is built only in tests that use it.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /**
     * Returns the sorted frame names, or an empty list when the folder is missing.
     */
    private fun frames(key: String) = File(root, "frame/$key").listFiles()?.map { it.name }?.sorted() ?: emptyList()

    /**
     * Sets the picked path on the screen, then taps the cut action.
     */
    private fun cutLocal(file: File) {
        main.localPath = file.path
        main.findViewById<TextView>(R.id.tv_action).performClick()
    }

    @Test
    fun localVideoIsCopiedCutAndShown() {
        // Two seconds at 10 fps, cut into four frames named in play order.
        val video = makeVideo(File(root.parentFile, "DCIM/clip.mp4"), 20, 10)
        cutLocal(video)
        // The key is the hash of the picked path, and the video is first copied to
        // cache/<key>.mp4.
        val key = video.path.hashCode().toString()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertTrue(File(root, "cache/$key.mp4").isFile)
        assertEquals(listOf("00000.jpg", "00001.jpg", "00002.jpg", "00003.jpg"), frames(key))

        val photoer = Robolectric.buildActivity(Photoer::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals(4, photoer.findViewById<ViewPager>(R.id.vp_frames).adapter!!.count)
        assertEquals("4张图片", photoer.findViewById<TextView>(R.id.tv_top_title).text.toString())
    }

    @Test
    fun notAVideoAndTooLongAVideoGetNoFrames() {
        // Named .mp4 but holding text, so only a check of the file's content can refuse it.
        val text = File(root.parentFile, "DCIM/notes.mp4").apply { parentFile!!.mkdirs(); writeText("not a video at all") }
        cutLocal(text)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("您选择的文件可能不是视频文件，请重新选择", ShadowToast.getTextOfLatestToast())
        assertFalse(File(root, "frame/${text.path.hashCode()}").exists())

        ShadowToast.reset()
        // 300 frames at 1 fps, refused for its length before any frame is cut.
        val long = makeVideo(File(root.parentFile, "DCIM/long.mp4"), 300, 1)
        cutLocal(long)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("暂时不支持解析5分钟以上的视频", ShadowToast.getTextOfLatestToast())
        assertFalse(File(root, "frame/${long.path.hashCode()}").exists())
        // Neither file opened a screen.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /**
     * Each fake frame holds one byte, its index, so a shared frame can be told apart by content.
     * The names are valid for up to ten frames.
     */
    private fun savedVideo(key: String, frameCount: Int): File {
        val video = makeVideo(File(root, "video/$key.mp4"), 10, 10)
        File(root, "frame/$key").mkdirs()
        for (i in 0 until frameCount) File(root, "frame/$key/0000$i.jpg").writeBytes(byteArrayOf(i.toByte()))
        return video
    }

    /**
     * Taps the share text and picks an option. The chooser wraps the ACTION_SEND intent in
     * EXTRA_INTENT, which is returned.
     */
    private fun shareChoice(photoer: Photoer, which: Int): Intent {
        photoer.findViewById<TextView>(R.id.tv_top_right).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, which, which.toLong())
        val chooser = shadowOf(photoer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun photoerSharesTheShownFrameOrTheVideo() {
        savedVideo("42", 3)
        val photoer = Robolectric.buildActivity(Photoer::class.java,
            Intent().putExtra("key", "42")).setup().get()
        // Page 1 is the second file, 00001.jpg, whose single byte is 1.
        photoer.findViewById<ViewPager>(R.id.vp_frames).currentItem = 1

        val frame = shareChoice(photoer, 0)
        assertEquals(Intent.ACTION_SEND, frame.action)
        assertEquals("image/jpeg", frame.type)
        val frameUri = frame.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(frameUri.toString(), frameUri.path!!.endsWith("frame/42/00001.jpg"))
        // Reading through the content resolver shows the FileProvider URI resolves to that very
        // file.
        assertEquals(byteArrayOf(1).toList(), photoer.contentResolver.openInputStream(frameUri)!!.readBytes().toList())

        val video = shareChoice(photoer, 1)
        assertEquals("video/mp4", video.type)
        assertTrue(video.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!.endsWith("video/42.mp4"))
    }

    @Test
    fun videoListShowsFirstFramesAsCoversAndOpensPhoterOnTap() {
        savedVideo("7", 2)
        val screen = Robolectric.buildActivity(VideoListActivity::class.java).setup()
        val list = screen.get()
        // The list is filled asynchronously.
        waitUntil { list.items.isNotEmpty() }
        assertEquals("7", list.items[0].name)
        // The cover is the video's first frame file.
        assertEquals(File(root, "frame/7/00000.jpg").path, list.items[0].cover)
        assertEquals(1, list.items.size)

        val rv = list.findViewById<RecyclerView>(R.id.rv_video_list)
        // Measuring and laying out makes the RecyclerView create its view holders, which the tap
        // needs.
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val photoer = shadowOf(list).nextStartedActivity
        assertEquals(Photoer::class.java.name, photoer.component!!.className)
        assertEquals("7", photoer.getStringExtra("key"))

        // a file that is no video fails the scan on return, and the list stays as it was
        File(root, "video/bad.mp4").writeText("not a video")
        var crash: Throwable? = null
        // Undelivered RxJava errors are captured instead of crashing, and io work runs on the
        // calling thread so idle finishes the rescan. reset restores both for later tests.
        RxJavaPlugins.setErrorHandler { crash = it }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            screen.pause().resume()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            RxJavaPlugins.reset()
        }
        // No error reached RxJava, so the screen handled the failed scan itself.
        assertNull(crash)
        assertEquals(1, list.items.size)
    }

    /**
     * An empty frame folder makes Photoer forward the video to VideoView. Finishing the player
     * then shows a question instead of closing.
     */
    private fun openVideoWithoutFrames(key: String): VideoView {
        val video = savedVideo(key, 0)
        val photoer = Robolectric.buildActivity(Photoer::class.java, Intent().putExtra("key", key)).setup().get()
        assertTrue(photoer.isFinishing)
        val intent = shadowOf(photoer).nextStartedActivity
        assertEquals(video.path, intent.getStringExtra("videoPath"))
        val view = Robolectric.buildActivity(VideoView::class.java, intent).setup().get()
        val player = view.findViewById<JzvdStd>(R.id.videoplayer)
        assertEquals(video.path, player.jzDataSource.currentUrl.toString())
        assertTrue(player.state != Jzvd.STATE_IDLE)
        view.finish()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("该视频还未解析，是否进行解析？", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(view.isFinishing)
        return view
    }

    @Test
    fun videoViewAsksOnLeavingAndCutsFramesOnYes() {
        val view = openVideoWithoutFrames("5")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { view.isFinishing }
        assertEquals("解析成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("00000.jpg", "00001.jpg"), frames("5"))

        val other = openVideoWithoutFrames("6")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { other.isFinishing }
        assertEquals(emptyList<String>(), frames("6"))

        // a failed cut clears the loading dialog and stays on the video
        val broken = openVideoWithoutFrames("8")
        // Deleting the video before tapping Yes makes the cut fail.
        File(root, "video/8.mp4").delete()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "解析失败" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(broken.isFinishing)
    }
}
