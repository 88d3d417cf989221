/*
 * Plays a local video file in a Jzvd player and, when the user leaves, checks whether frames for
 * this video already exist in a cache folder named after videoUrl. If that folder is missing or
 * empty, a dialog offers to decode the video with FrameJNI before closing. The forceFinish flag
 * ties these together: cancelling, or a completed decode, sets it so the next finish() call closes
 * the screen without checking again.
 */
package cn.lannetia.frame.ui

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import cn.lannetia.frame.R
import cn.lannetia.frame.jni.FrameJNI
import cn.lannetia.frame.storage.StoragePaths
import java.io.File
import tse.ye.libmaster.tool.Lg.Lg
import tse.ye.libmaster.tool.ToastUtil

class VideoView : BaseActivity() {

    /**
     * Names the cache subfolder for this video's frames; when null or empty, finish() skips the
     * frame check entirely.
     */
    var videoUrl: String? = null
    var videoPath: String? = null
    var tipDialog: AlertDialog? = null

    companion object {
        fun toVideo(context: Context, videoPath: String, videoUrl: String, videoName: String) {
            val intent = Intent(context, VideoView::class.java)
            intent.putExtra("videoPath", videoPath)
            intent.putExtra("videoUrl", videoUrl)
            intent.putExtra("videoName", videoName)
            context.startActivity(intent)
        }
    }

    /**
     * Once true, finish() closes the screen directly, which stops the cancel and decode-complete
     * paths from reopening the dialog.
     */
    var forceFinish = false
    /**
     * Looked up again on every access rather than cached.
     */
    private val videoplayer get() = findViewById<JzvdStd>(R.id.videoplayer)

    override fun finish() {
        if (!forceFinish) {
            if (videoUrl.isNullOrEmpty()) {
                super.finish()
            } else {
                // Built the same way as the decode output path, so this check sees the frames that
                // decode() writes.
                var picurl = StoragePaths.CachePaths.getFrameRoot() + "/" + videoUrl + "/"
                val dirs = File(StoragePaths.CachePaths.getPath(picurl, false))
                // Stays null when the folder is absent, and listFiles() can also return null; both
                // cases count as "no frames".
                var pics: Array<File>? = null
                if (dirs.exists() && dirs.isDirectory) {
                    pics = dirs.listFiles()
                }
                // No extracted frames yet: offer to decode before leaving
                if (pics == null || pics.isEmpty()) {
                    // Built once and reused, so repeated back presses show the same dialog.
                    if (tipDialog == null) {
                        tipDialog = AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("该视频还未解析，是否进行解析？")
                            .setNegativeButton("取消") { dialog, _ ->
                                dialog.dismiss()
                                forceFinish = true
                                // Re-enters finish(), which now goes straight to super.finish()
                                // because forceFinish is set.
                                finish()
                            }
                            .setPositiveButton("确定") { dialog, _ ->
                                dialog.dismiss()
                                decode()

                            }
                            .create()
                    }
                    tipDialog!!.show()
                } else {
                    super.finish()
                }
            }
        } else {
            super.finish()
        }
    }

    @SuppressLint("CheckResult")
    fun decode() {
        // Not cancelable; the error or completion handler dismisses it.
        showLoading("解析中", false)

        val frameJNI = FrameJNI()
        Observable.create (ObservableOnSubscribe<Int> { it ->
            val start = System.currentTimeMillis()
            val outputPath = StoragePaths.CachePaths.getPath(StoragePaths.CachePaths.getFrameRoot() + "/" + videoUrl + "/", true)
            Lg.e("output length:" + outputPath.length)
            // Any exception thrown inside this create block, including from the !! here, reaches
            // the error consumer below as a failure.
            Lg.e("intput length:" + videoPath!!.length)
            frameJNI.decodeToImageWithCall(
                videoPath,
                outputPath,
                2,
                0
            )
            val end = System.currentTimeMillis()
            Lg.e("decode cost time:" + (end - start))
            // One item and then completion: the item shows the success toast, and completion
            // closes the screen.
            it.onNext(0)
            it.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Int> { it ->
                    ToastUtil.showShortToast(this, "解析成功")
                },
                Consumer<Throwable> { it ->
                    dismissDialog()
                    // forceFinish stays false here, so the screen stays open and the next exit
                    // attempt asks again.
                    ToastUtil.showShortToast(this, "解析失败")
                },
                Action {
                    dismissDialog()
                    forceFinish = true
                    finish()
                }
            )
    }

    override fun initData() {
        videoPath = intent.getStringExtra("videoPath")
        var videoName = intent.getStringExtra("videoName")
        // Read before the finish() call below, so an early exit still runs the frame check.
        videoUrl = intent.getStringExtra("videoUrl")
        if (videoPath.isNullOrEmpty()) {
            finish()
        } else {
            videoplayer.setUp(
                videoPath,
                videoName,
                0
            )
            videoplayer.startVideo()
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases every player when the screen is paused.
        Jzvd.releaseAllVideos()
    }

    override fun onBackPressed() {
        // When the player handles back itself, the activity stays; otherwise the default handling
        // calls finish(), which runs the frame check.
        if (Jzvd.backPress()) return
        super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video
    }
}
