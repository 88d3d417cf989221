/*
 * Drives the main screen under Robolectric: it clicks views and checks which activity each click
 * starts, what the source dialog writes back, which toasts an empty field gives and how a picked
 * video is handled. Shadows record the started intents and the latest dialog and toast, so each
 * check reads the shadow right after the click that caused it. The nested Videos provider is
 * registered under the media store authority, so a pick result resolves to one row whose path the
 * test sets beforehand.
 */
package cn.lannetia.frame.ui

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Video.Media
import android.support.v7.app.AlertDialog
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import cn.lannetia.frame.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, taken through
     * create, start and resume by setup().
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The TextView cast also serves the EditText, because findViewById only casts the view it
     * finds.
     */
    private fun click(id: Int) = main.findViewById<TextView>(id).performClick()

    @Test
    fun titleBarOpensTheVideoListAndTheGuide() {
        assertEquals("小视频助理", main.findViewById<TextView>(R.id.tv_top_title).text.toString())
        // nextStartedActivity removes intents in order, so the read after the left click sees the
        // guide intent, not the list one.
        click(R.id.tv_top_right)
        assertEquals(VideoListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        click(R.id.tv_top_left)
        val guideIntent = shadowOf(main).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)

        // The guide is built with the captured intent, so it sees whatever extras the main screen
        // put in it.
        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        assertEquals("帮助", guide.findViewById<TextView>(R.id.tv_top_title).text.toString())
        assertTrue(guide.findViewById<TextView>(R.id.tv_guide).text.contains("解析"))
        guide.findViewById<TextView>(R.id.tv_top_left).performClick()
        assertTrue(guide.isFinishing)
    }

    /**
     * which is a list position; the dialog must hold four items, so the valid values are 0 to 3.
     */
    private fun chooseSource(which: Int) {
        click(R.id.tv_choose_source)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(4, dialog.listView.adapter.count)
        // performItemClick with a null view still fires the dialog's item listener for that
        // position.
        dialog.listView.performItemClick(null, which, which.toLong())
    }

    @Test
    fun sourceDialogSetsHintAndBlueTitleOrToastsForMore() {
        chooseSource(2)
        assertEquals(2, main.sourceId)
        assertEquals("请输入小视频下载链接", main.findViewById<EditText>(R.id.et_url_content).hint.toString())
        val title = main.findViewById<TextView>(R.id.tv_choose_source).text as Spanned
        assertEquals("请选择视频来源 小视频下载链接", title.toString())
        // single() fails unless the title carries exactly one colour span.
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        // 0xFF0000FF is opaque blue in ARGB; toInt keeps the bits as the negative Int that Android
        // colours use.
        assertEquals(0xFF0000FF.toInt(), span.foregroundColor)
        // The span starts at 8, where the chosen name begins after the seven-character prompt and
        // a space, and it runs to the end.
        assertEquals(8, title.getSpanStart(span))
        assertEquals(title.length, title.getSpanEnd(span))

        // Item 3 only toasts, so sourceId stays at 2 from the earlier choice.
        chooseSource(3)
        assertEquals("努力开发中，尽请期待..", ShadowToast.getTextOfLatestToast())
        assertEquals(2, main.sourceId)
    }

    @Test
    fun emptyFieldAndNoFileToast() {
        click(R.id.tv_analyse)
        assertEquals("请输入解析的小视频链接", ShadowToast.getTextOfLatestToast())
        // The reset clears recorded toasts, so the next assertion sees the download click's toast
        // and not the one left by analyse.
        ShadowToast.reset()
        click(R.id.tv_download)
        assertEquals("请输入解析的小视频链接", ShadowToast.getTextOfLatestToast())
        click(R.id.tv_action)
        assertEquals("请选择视频文件", ShadowToast.getTextOfLatestToast())
    }

    /** The media store: one row, the video at [path]. */
    class Videos : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores projection, selection and order and always returns the same single row.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(Media._ID, Media.TITLE, Media.DATA, Media.DURATION, Media.SIZE)).apply {
                // Values follow the column order above; id 7 matches the id that pick appends to
                // the content URI.
                addRow(arrayOf<Any>(7, "clip", path, 1000, 10))
            }
        override fun getType(uri: Uri) = "video/mp4"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        /**
         * Kept in the companion because Robolectric creates the provider itself; pick sets it
         * before registering.
         */
        companion object { var path = "" }
    }

    private fun pick(path: String) {
        Videos.path = path
        // Registering under MediaStore.AUTHORITY sends queries for media URIs, such as the one in
        // the result below, to Videos.
        Robolectric.setupContentProvider(Videos::class.java, MediaStore.AUTHORITY)
        main.findViewById<EditText>(R.id.et_url_content).performClick()
        val pick = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        // receiveResult delivers the result to the activity as if the picker had returned row 7.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "7")))
    }

    @Test
    fun pickedVideoFillsTheFieldOrOpensAFileFromTheVideoRoot() {
        // A path outside the app's video folder fills the field with the name and path and is kept
        // as localPath.
        pick("/sdcard/DCIM/clip.mp4")
        assertEquals("文件名:clip \n文件路径:/sdcard/DCIM/clip.mp4",
            main.findViewById<EditText>(R.id.et_url_content).text.toString())
        assertEquals("/sdcard/DCIM/clip.mp4", main.localPath)

        // A file under AAssistant/video in external storage opens Photoer instead, with the file
        // name minus its extension, 123, in the key extra.
        val saved = File(Environment.getExternalStorageDirectory(), "AAssistant/video/123.mp4").path
        pick(saved)
        val photoer = shadowOf(main).nextStartedActivity
        assertEquals(Photoer::class.java.name, photoer.component!!.className)
        assertEquals("123", photoer.getStringExtra("key"))
    }
}
