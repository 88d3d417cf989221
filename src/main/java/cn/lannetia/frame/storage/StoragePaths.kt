package cn.lannetia.frame.storage

import android.os.Environment
import java.io.File

/**
 * Everything the app keeps lives under AAssistant on external storage: downloaded videos
 * (video/<key>.mp4), one frame folder per video (frame/<key>/), the log and local copies of picked
 * videos (cache/<key>.mp4). <key> is the hashCode string MainActivity makes for a link or a path.
 */
object StoragePaths {
    object CachePaths {
        private const val ROOT = "AAssistant"

        @JvmStatic fun getVideoRoot() = "$ROOT/video"
        @JvmStatic fun getFrameRoot() = "$ROOT/frame"
        @JvmStatic fun getLogRoot() = "$ROOT/log"
        @JvmStatic fun getCacheRoot() = "$ROOT/cache"

        /**
         * The absolute path of a folder given relative to external storage, ending in "/"; with
         * create the folder is made.
         */
        @JvmStatic
        @JvmOverloads
        fun getPath(path: String, create: Boolean = false): String {
            val dir = File(Environment.getExternalStorageDirectory(), path)
            if (create) dir.mkdirs()
            return dir.path + "/"
        }

        @JvmStatic
        fun createDirs() {
            for (root in arrayOf(getVideoRoot(), getFrameRoot(), getLogRoot(), getCacheRoot())) {
                getPath(root, true)
            }
        }
    }
}
