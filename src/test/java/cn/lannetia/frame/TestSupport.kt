package cn.lannetia.frame

import android.os.Looper
import java.io.File
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Writes an MP4 of [frames] 32x32 pictures at [fps], each a different grey. */
fun makeVideo(file: File, frames: Int, fps: Int): File {
    file.parentFile?.mkdirs()
    val encoder = SequenceEncoder.createSequenceEncoder(file, fps)
    for (i in 0 until frames) {
        val picture = Picture.create(32, 32, ColorSpace.RGB)
        picture.getPlaneData(0).fill(((i * 7) % 200 - 100).toByte())
        encoder.encodeNativeFrame(picture)
    }
    encoder.finish()
    return file
}

/**
 * Runs the main looper until [done] holds, for work that RxJava does on its io threads. Counted
 * in steps, since this package reads Robolectric's clock.
 */
fun waitUntil(done: () -> Boolean) {
    repeat(1500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    fail("timed out")
}
