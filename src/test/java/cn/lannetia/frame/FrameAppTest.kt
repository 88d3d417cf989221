/*
 * Robolectric tests of app start-up and of AppModel. Start-up must create the four AAssistant
 * folders, set the Bugly app id and open one log file that both Lg and mars Log write into.
 */
package cn.lannetia.frame

import android.os.Environment
import cn.lannetia.frame.tool.AppModel
import com.tencent.bugly.Bugly
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tse.ye.libmaster.tool.Lg.Lg

@RunWith(RobolectricTestRunner::class)
class FrameAppTest {

    @Test
    fun startMakesFoldersAndWritesTheLogThroughLg() {
        assertTrue(RuntimeEnvironment.getApplication() is FrameApp)
        val root = File(Environment.getExternalStorageDirectory(), "AAssistant")
        for (dir in listOf("video", "frame", "log", "cache")) assertTrue(dir, File(root, dir).isDirectory)
        assertEquals("frame-assistant", Bugly.appId)

        Lg.e("hello from the test")
        com.tencent.mars.xlog.Log.e("mars", "through mars")
        // One LOG_FRAME file holding both lines shows that Lg's calls and mars Log's calls reach
        // the same appender. The lines are tagged with the package name and the caller's tag.
        val logs = File(root, "log").listFiles()!!.filter { it.name.startsWith("LOG_FRAME") }
        assertEquals(1, logs.size)
        val text = logs[0].readText()
        assertTrue(text, text.contains("cn.lannetia.frame: hello from the test"))
        assertTrue(text, text.contains("mars: through mars"))
    }

    @Test
    fun appModelKeepsStringsAndReadsAMissingKeyAsEmpty() {
        AppModel.get().putString("k", "v")
        assertEquals("v", AppModel.get().getString("k"))
        // A missing key reads as an empty string, not null.
        assertEquals("", AppModel.get().getString("missing"))
    }
}
