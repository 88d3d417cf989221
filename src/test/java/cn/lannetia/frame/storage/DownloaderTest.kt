/*
 * Drives the main screen against a local HTTP server that serves two videos from a temporary
 * folder: a 1-second plain copy and a 2-second watermarked copy, told apart by their bytes. Each
 * test checks which Photoer key opened, the saved bytes under video/<key>.mp4 and the count of
 * frame files. JUnit makes a fresh instance per test, so each test has its own server and main
 * screen.
 */
package cn.lannetia.frame.storage

import android.content.Intent
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import cn.lannetia.frame.R
import cn.lannetia.frame.makeVideo
import cn.lannetia.frame.ui.MainActivity
import cn.lannetia.frame.ui.Photoer
import cn.lannetia.frame.ui.VideoView
import cn.lannetia.frame.waitUntil
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sharesite.ShareSiteServer

/** 解析 and 下载 on the main screen, against the share-site stand-in on this machine. */
@RunWith(RobolectricTestRunner::class)
class DownloaderTest {
    /**
     * The server serves this folder. Port 0 lets the system pick a free port, which host reads
     * back.
     */
    private val site = Files.createTempDirectory("site").toFile()
    /**
     * Ten frames at 10 fps make one second; twenty frames make two seconds with different bytes.
     */
    private val plain = makeVideo(File(site, "11.mp4"), 10, 10)
    private val marked = makeVideo(File(site, "11.wm.mp4"), 20, 10)
    private val server = ShareSiteServer.start(0, site)
    private val host = "http://127.0.0.1:${server.address.port}"
    private val root = File(Environment.getExternalStorageDirectory(), "AAssistant")
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @After
    fun stop() = server.stop(0)

    /**
     * Returns -1 when there is no frame folder at all, as opposed to 0 for an empty one.
     */
    private fun frames(key: Int) = File(root, "frame/$key").list()?.size ?: -1

    private fun video(key: Int) = File(root, "video/$key.mp4")

    /** Types [text], chooses [source] and taps 解析 with [mode], or 下载 when mode is null. */
    private fun run(source: Int, text: String, mode: Int?) {
        // By the tests below, source 0 is a share link, 1 the watermark-free copy and 2 a direct
        // video link.
        main.updatePanel(source)
        main.findViewById<EditText>(R.id.et_url_content).setText(text)
        if (mode == null) {
            main.findViewById<TextView>(R.id.tv_download).performClick()
        } else {
            main.findViewById<TextView>(R.id.tv_analyse).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, mode, mode.toLong())
        }
        // The work runs on RxJava io threads, so the looper is pumped until a screen start or a
        // toast shows the outcome. peek leaves the start queued for openedPhotoer.
        waitUntil { shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null }
    }

    private fun openedPhotoer(key: Int) {
        // nextStartedActivity takes the start off the queue, so the next run's wait needs a new
        // one.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Photoer::class.java.name, intent.component!!.className)
        assertEquals(key.toString(), intent.getStringExtra("key"))
    }

    @Test
    fun shareLinkSavesTheWatermarkedCopyAndCutsItInEitherMode() {
        // The link is pasted amid other text; the key is the hash of the bare link.
        val exact = "$host/s/11/"
        run(0, "看看这个视频 $exact 复制此链接", 0)
        openedPhotoer(exact.hashCode())
        assertArrayEquals(marked.readBytes(), video(exact.hashCode()).readBytes())
        // In mode 0 the 2-second watermarked video gives four frames.
        assertEquals(4, frames(exact.hashCode()))

        val whole = "$host/s/11/?mode=whole"
        run(0, whole, 1)
        openedPhotoer(whole.hashCode())
        // Mode 1 keeps every one of its 20 frames.
        assertEquals(20, frames(whole.hashCode()))

        // With the server gone, the same link still opens Photoer, so a link already cut needs no
        // request.
        server.stop(0)
        run(0, exact, 0)
        openedPhotoer(exact.hashCode())
    }

    @Test
    fun watermarkFreeCopyIsSavedUnderItsOwnKey() {
        val link = "$host/s/11/"
        run(1, link, 0)
        // The watermark-free copy is keyed by the hash of link plus "filter", apart from the bare
        // link's key.
        val key = (link + "filter").hashCode()
        openedPhotoer(key)
        assertArrayEquals(plain.readBytes(), video(key).readBytes())
        assertFalse(video(link.hashCode()).exists())
        // The 1-second plain copy gives two frames.
        assertEquals(2, frames(key))
    }

    @Test
    fun directLinkIsDownloadedAndCut() {
        // This path serves the plain copy directly, with no share page in between.
        val link = "$host/play/11"
        run(2, link, 0)
        openedPhotoer(link.hashCode())
        assertArrayEquals(plain.readBytes(), video(link.hashCode()).readBytes())
        assertEquals(2, frames(link.hashCode()))
    }

    @Test
    fun downloadOnlySavesTheVideoAndPlaysIt() {
        val link = "$host/s/11/"
        run(0, link, null)
        openedPhotoer(link.hashCode())
        assertArrayEquals(marked.readBytes(), video(link.hashCode()).readBytes())
        // 下载 saves the video but makes no frame folder, which is what sends Photoer on to
        // VideoView.
        assertEquals(-1, frames(link.hashCode()))

        val photoer = Robolectric.buildActivity(Photoer::class.java, Intent().putExtra("key", link.hashCode().toString())).setup().get()
        val play = shadowOf(photoer).nextStartedActivity
        assertEquals(VideoView::class.java.name, play.component!!.className)
        assertEquals(video(link.hashCode()).path, play.getStringExtra("videoPath"))

        // 解析 on the same link afterwards still cuts the frames
        run(0, link, 0)
        openedPhotoer(link.hashCode())
        // The saved file is reused and cut, giving four frames.
        assertEquals(4, frames(link.hashCode()))
    }

    @Test
    fun linkServingNoVideoOrAnUnknownShareToasts() {
        // A share-page path given as a direct link serves no video, so nothing is kept. An unknown
        // share id later fails during 解析 with its own toast.
        val link = "$host/share/video/11/"
        run(2, link, 0)
        assertEquals("请输入正确的视频下载链接", ShadowToast.getTextOfLatestToast())
        assertEquals(-1, frames(link.hashCode()))
        assertFalse(video(link.hashCode()).exists())

        ShadowToast.reset()
        run(0, "$host/s/99/", 0)
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast())
    }
}
