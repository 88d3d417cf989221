/*
 * Reads an MP4's length and name, and cuts a video into numbered JPEG files. decodeToImageWithCall
 * pulls decoded frames in order from a jcodec FrameGrab and decides by each frame's timestamp
 * whether to write it. Each kept picture goes through toBitmap, which converts it to RGB and packs
 * it into an ARGB bitmap for JPEG compression. Both public methods open the file as an NIO channel
 * that use closes again, also when decoding throws.
 */
package cn.lannetia.frame.jni

import android.graphics.Bitmap
import cn.lannetia.frame.bean.VideoBean
import java.io.File
import java.io.FileOutputStream
import org.jcodec.api.FrameGrab
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.jcodec.containers.mp4.demuxer.MP4Demuxer
import org.jcodec.scale.ColorUtil

/**
 * Reads videos and cuts them into frame pictures, on the pure-Java decoder jcodec.
 */
class FrameJNI {

    fun getVideoBean(path: String): VideoBean {
        // totalDuration is the track's length in seconds as a Double; toInt drops the fraction, so
        // 2.9 s becomes 2.
        val seconds = NIOUtils.readableChannel(File(path)).use {
            MP4Demuxer.createMP4Demuxer(it).videoTrack.meta.totalDuration
        }
        return VideoBean(seconds.toInt(), File(path).nameWithoutExtension)
    }

    /**
     * Writes the frames of [video] as JPEG files 00000.jpg, 00001.jpg … in play order into
     * [outDir]: [rate] frames for each second of video, or every frame with mode 3.
     */
    fun decodeToImageWithCall(video: String?, outDir: String, rate: Int, mode: Int) {
        File(outDir).mkdirs()
        NIOUtils.readableChannel(File(video!!)).use { channel ->
            val grab = FrameGrab.createFrameGrab(channel)
            // next is both the number of the next file and the count of files written, so it also
            // sets the threshold next / rate seconds. With rate 2 on a 2-second, 10 fps video, the
            // frames at 0.0, 0.5, 1.0 and 1.5 s are kept, four files, and the rest are skipped.
            var next = 0
            while (true) {
                val frame = grab.nativeFrameWithMetadata ?: break
                if (mode != 3 && frame.timestamp < next.toDouble() / rate) continue
                FileOutputStream(File(outDir, String.format("%05d.jpg", next))).use {
                    toBitmap(frame.picture).compress(Bitmap.CompressFormat.JPEG, 90, it)
                }
                next++
            }
        }
    }

    private fun toBitmap(picture: Picture): Bitmap {
        val rgb = Picture.create(picture.width, picture.height, ColorSpace.RGB)
        ColorUtil.getTransform(picture.color, ColorSpace.RGB).transform(picture, rgb)
        val width = picture.croppedWidth
        val height = picture.croppedHeight
        val bytes = rgb.getPlaneData(0)
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Rows are read with the full picture width as stride, but only the cropped area
                // is copied. Each sample is held as a signed byte shifted down by 128, so adding
                // 128 restores 0..255.
                val i = (y * picture.width + x) * 3
                pixels[y * width + x] = (0xFF shl 24) or ((bytes[i] + 128) shl 16) or
                        ((bytes[i + 1] + 128) shl 8) or (bytes[i + 2] + 128)
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
