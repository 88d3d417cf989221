/*
 * Sets up app-wide services when the process starts: the companion's static initializer loads the
 * native libraries, then onCreate creates the cache directories, opens the xlog file appender,
 * initializes MMKV and starts Bugly. The native libraries are loaded before onCreate, so they are
 * in place before any Xlog call. createDirs runs before xlog is pointed at a log path built by the
 * same StoragePaths helper.
 */
package cn.lannetia.frame

import android.support.multidex.MultiDexApplication
import android.util.Log
import cn.lannetia.frame.storage.AppConfig
import cn.lannetia.frame.storage.StoragePaths
import com.tencent.bugly.Bugly
import com.tencent.mars.xlog.Xlog
import com.tencent.mmkv.MMKV
import tse.ye.libmaster.tool.Lg.Lg
import tse.ye.libmaster.tool.Lg.LgImpl

class FrameApp : MultiDexApplication() {
    companion object {
        init {
            System.loadLibrary("stlport_shared");
            System.loadLibrary("marsxlog");
        }
    }

    override fun onCreate() {
        super.onCreate()

        StoragePaths.CachePaths.createDirs()
        initXLog()
        initMMKV()
        initBugly()

    }

    /**
     * bugly
     */
    fun initBugly() {
        Bugly.init(
            applicationContext,
            AppConfig.getBuglyAppId(),
            false
        )
    }

    /**
     * open xlog
     */
    fun initXLog() {
        // Lg is set up first, so it is ready before it is installed as the mars log implementation
        // at the end of this method.
        LgImpl.init(this)

        val path = StoragePaths.CachePaths.getPath(StoragePaths.CachePaths.getLogRoot())
        Log.d("FrameApp test",path)
        com.tencent.mars.xlog.Log.setLevel(com.tencent.mars.xlog.Log.LEVEL_DEBUG, true)
        // Opens an asynchronous appender at debug level, with the same directory as both cache and
        // log directory and LOG_FRAME as the file prefix.
        Xlog.appenderOpen(Xlog.LEVEL_DEBUG, Xlog.AppednerModeAsync, path, path, "LOG_FRAME", "")
        Xlog.setConsoleLogOpen(true)
        // From here on, mars Log calls go through Lg.
        com.tencent.mars.xlog.Log.setLogImp(Lg())
    }

    fun initMMKV() {
        val rootDir = MMKV.initialize(this)
        println("mmkv root: $rootDir")
    }
}
