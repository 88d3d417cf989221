/*
 * Shows the JPEG frames cut from one video in a swipeable pager, and shares either the frame on
 * screen or the video itself. Everything is found from the key in the intent: frames from
 * frame/<key>/, and the video from video/<key>.mp4 or, failing that, cache/<key>.mp4. Each
 * companion entry point starts the screen with such a key; for a path, the key is the file name
 * without extension.
 */
package cn.lannetia.frame.ui

import android.content.Context
import android.content.Intent
import android.support.v4.content.FileProvider
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.lannetia.frame.R
import cn.lannetia.frame.storage.StoragePaths.CachePaths
import com.bumptech.glide.Glide
import java.io.File

/**
 * The frames of one video, one at a time in play order, with the frame or the video to share.
 * A video with no frames yet opens in VideoView instead.
 */
class Photoer : BaseActivity() {
    companion object {
        fun loadData(context: Context, key: String) {
            context.startActivity(Intent(context, Photoer::class.java).putExtra("key", key))
        }

        fun openPhotoer(context: Context, videoPath: String) = loadData(context, File(videoPath).nameWithoutExtension)

        fun openPhotoerByName(context: Context, name: String) = loadData(context, name)
    }

    override fun getLayoutId() = R.layout.activity_photoer

    override fun initView() {
        val key = intent.getStringExtra("key")!!
        // Sorting by name gives play order because the names are zero-padded counters. A missing
        // folder makes listFiles return null, which leaves no frames.
        val frames = File(CachePaths.getPath("${CachePaths.getFrameRoot()}/$key/")).listFiles()
            ?.sortedBy { it.name } ?: emptyList()
        val video = File(CachePaths.getPath(CachePaths.getVideoRoot()), "$key.mp4").takeIf { it.exists() }
            ?: File(CachePaths.getPath(CachePaths.getCacheRoot()), "$key.mp4")
        // With no frames the screen hands over to VideoView and finishes, so leaving the player
        // does not return to an empty pager.
        if (frames.isEmpty()) {
            VideoView.toVideo(this, video.path, key, key)
            finish()
            return
        }
        val pager = findViewById<ViewPager>(R.id.vp_frames)
        val topView = TopView(findViewById(R.id.rl_top_view_content_))
        topView.title = "${frames.size}张图片"
        topView.setRightText("分享", View.OnClickListener {
            // The first option shares the frame at the pager's current position; any other option
            // shares the video file.
            AlertDialog.Builder(this).setItems(MainActivity.shareOptions) { _, which ->
                if (which == 0) share(frames[pager.currentItem], "image/jpeg") else share(video, "video/mp4")
            }.create().show()
        })
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = frames.size

            // instantiateItem returns the ImageView itself, so identity tells whether a view
            // belongs to a page.
            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(this@Photoer)
                Glide.with(this@Photoer).load(frames[position]).into(image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
    }

    private fun share(file: File, type: String) {
        // The authority must match the app's declared FileProvider. The read-grant flag lets the
        // chosen app open the content URI.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, null))
    }
}
