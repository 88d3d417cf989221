/*
 * Runs the main screen, where the user picks a video source, enters a share or download link or
 * picks a local video, and has it downloaded and/or decoded into frame images in a per-input
 * folder under the frame root. initView wires the title bar, the source dialog and the video
 * pickers; updatePanel records sourceId; initData wires the analyse, download and action buttons
 * to decodeTikTokVideoUrl, decodeOriginVideoUrl or handleLocalFile. Each of these first looks for
 * a cache folder named after a hashCode and, on a hit, opens it with Photoer.loadData without
 * further work. Otherwise it runs the download and decode on the io scheduler and delivers an Int
 * code to the main thread: -1 for a non-video, 1 for a video over five minutes, 0 for done.
 * sourceId and localPath are the state shared between the dialogs, the picker result and the
 * buttons.
 */
package cn.lannetia.frame.ui

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import cn.lannetia.frame.R
import cn.lannetia.frame.jni.FrameJNI
import cn.lannetia.frame.storage.StoragePaths.CachePaths
import cn.lannetia.frame.storage.Downloader
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern
import tse.ye.libmaster.tool.Lg.Lg
import tse.ye.libmaster.tool.MediaFileUtil
import tse.ye.libmaster.tool.ToastUtil
import tse.ye.libmaster.tool.YFileUtils

class MainActivity : BaseActivity() {
    /**
     * Native helper: getVideoBean reads a video's duration, and decodeToImageWithCall writes frame
     * images into a folder.
     */
    val jni = FrameJNI()
    lateinit var topView: TopView
    /**
     * Stays 0 until updatePanel changes it, so the buttons treat input as an original share link
     * by default.
     */
    var sourceId: Int = 0
    /**
     * Null until a picked video outside the app's own video folder is recorded in
     * onActivityResult; tv_action passes it to handleLocalFile.
     */
    var localPath: String? = null
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Looks each id up with findViewById once and keeps non-null views in viewCache for later
     * calls. An id missing from the layout is never cached, and the final view!! throws for it, so
     * callers may only pass ids from activity_main.
     */
    private fun findCachedView(id: Int): View {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = this.findViewById(id)
            if (view != null) {
                viewCache!![id] = view
            }
        }
        return view!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        init = true
        // Sets the companion flag init on every initView call, before the views are wired.
        topView = TopView(findCachedView(R.id.rl_top_view_content_))
        topView.setTitle("小视频助理")
        topView.setRightText("我的", View.OnClickListener {
            startActivity(Intent(this, VideoListActivity::class.java))
        })
        topView.setLeftClick(View.OnClickListener {
            startActivity(Intent(this, GuideActivity::class.java))
        })
        // Choosing an item passes its index, which lines up with sources, to updatePanel.
        findCachedView(R.id.tv_choose_source).setOnClickListener {
            val sourcesDialog = AlertDialog.Builder(this)
                .setItems(sources) { dialog, which ->
                    updatePanel(which)
                }.create()
            sourcesDialog.show()
        }
        // Both the picker button and a tap on the url field open the system video picker;
        // onActivityResult handles the result under REQUEST_VIDEO_CODE.
        findCachedView(R.id.tv_choose_source__).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, REQUEST_VIDEO_CODE)
        }
        findCachedView(R.id.et_url_content).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, REQUEST_VIDEO_CODE)
        }
    }

    /**
     * Sets sourceId, the url field's hint and a title with the source name colored blue. A source
     * outside 0..3 keeps the default title and hint, yet its value is still stored in sourceId.
     */
    fun updatePanel(source: Int) {
        var title = sources[0]
        var hint = "请输入抖音分享链接"
        when (source) {
           0 -> run {
                title = sources[0]
                hint = "请输入抖音分享链接"
            }
            1 -> {
                title = sources[1]
                hint = "请输入抖音分享链接"
            }
            2 -> {
                title = sources[2]
                hint = "请输入小视频下载链接"
            }

            // Index 3 is the "more sources" item: it shows a toast and returns early, so sourceId
            // and the panel stay as they were.
            3 -> {
                ToastUtil.showShortToast(this, "努力开发中，尽请期待..")
                return
            }
        }
        // sourceId follows the index in sources: 0 is the original share link, 1 is watermark-free,
        // and 2 is a direct download link.
        sourceId = source
        val content = findCachedView(R.id.et_url_content) as TextView
        content.hint = hint
        val style = SpannableStringBuilder()
        val titleColor = ForegroundColorSpan(Color.parseColor("#0000FF")) //设置文字颜色
        val prefix = "请选择视频来源 "
        val text = "$prefix$title"
        style.append(text)
        // The title comes after the prefix, so the span covers only the source name. For source 2
        // the prefix is 8 characters and the title 7, so the blue span runs from 8 to 15.
        val start = text.indexOf(title)
        style.setSpan(titleColor, start, start + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val sourceView = findCachedView(R.id.tv_choose_source) as TextView
        sourceView.text = style
    }

    /**
     * Wires the three action buttons. All of them read sourceId and localPath at click time, so
     * they follow whatever the source dialog and the picker set last.
     */
    override fun initData() {
        findCachedView(R.id.tv_analyse).setOnClickListener {
            val et_url = findCachedView(R.id.et_url_content) as TextView
            val url = getRegularUrl(et_url.text.toString())
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showShortToast(this, "请输入解析的小视频链接")
                return@setOnClickListener
            }
            // The index chosen in this dialog becomes the mode argument. Source 2 ignores it and
            // always decodes with mode 2.
            AlertDialog.Builder(this)
                .setTitle("完整模式会消耗较长时间，建议使用精准模式")
                .setItems(decodeModes) { _, which ->
                    when (sourceId) {
                        0 ->
                            decodeTikTokVideoUrl(url, true, false, which)
                        1 -> decodeTikTokVideoUrl(url, true, true, which)
                        2 -> decodeOriginVideoUrl(url, true)
                    }
                }.create().show()
        }
        // Download-only path: encode is false, so downloadHandler skips decoding and the mode
        // argument of 0 has no effect.
        findCachedView(R.id.tv_download).setOnClickListener {
            val et_url = findCachedView(R.id.et_url_content) as TextView
            val url = getRegularUrl(et_url.text.toString())
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showShortToast(this, "请输入解析的小视频链接")
                return@setOnClickListener
            }
            when (sourceId) {
                0 -> decodeTikTokVideoUrl(url, false, false, 0)
                1 -> decodeTikTokVideoUrl(url, false, true, 0)
                2 -> decodeOriginVideoUrl(url, false)
            }
        }
        // Acts on the last picked local file; handleLocalFile shows a toast when none has been
        // picked.
        findCachedView(R.id.tv_action).setOnClickListener {
            this.handleLocalFile(localPath)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun getRegularUrl(originUrl: String): String {
        if (TextUtils.isEmpty(originUrl)) return ""
        val regex = "[a-zA-z]+://[^\\s]*"
        val m = Pattern.compile(regex).matcher(originUrl)
        // Returns on the first match, so later links in the same text are ignored.
        while (m.find()) {
            return m.group()
        }
        return ""
    }
    /**
     * Downloads a share link through Downloader.fetchVideo and, when encode is true, decodes it
     * into frames. The result folder is named after the link's hashCode, so pasting the same link
     * again reuses earlier output.
     */
    fun decodeTikTokVideoUrl(downloadUrl: String, encode: Boolean, filter: Boolean, mode: Int) {
        var code = downloadUrl.hashCode() //以链接的hashCode为文件名
        // Adding "filter" to the key keeps watermark-free output in a different folder from the
        // original video of the same link.
        if (filter) {
            code = (downloadUrl + "filter").hashCode()
        }
        val cacheDir = CachePaths.getPath(CachePaths.getFrameRoot() + "/" + code + "/", false)
        val file = File(cacheDir)
        // Cache hit: an existing folder is opened straight away, with no loading dialog and no
        // network call.
        if (file.exists() && file.isDirectory) {
            Photoer.loadData(this, code.toString())
            return
        }
        showLoading(if (!encode) "下载中" else "下载并解析中", false)
        // fetchVideo emits the local path of the download, and flatMap hands it to
        // downloadHandler. subscribeOn(io) keeps both steps off the main thread, and observeOn
        // moves the results back to it for the toasts and Photoer.
        val disposable =
            Downloader.get().fetchVideo(downloadUrl, filter)//下载
                .flatMap({ tFile ->
                    Lg.d("decode download path:$tFile")
                    downloadHandler(encode, tFile, code.toString(), mode) //上一步的结果转换为另一个被观察者
                }).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe({ result ->
                        Lg.d("decode result:$result")
                        // The codes come from downloadHandler: -1 means the file was not a video,
                        // 1 a video over five minutes, 0 done. The dialog is closed by the
                        // completion callback, not here.
                        if (result == -1) {
                            ToastUtil.showShortToast(this, "请输入正确的视频下载链接")
                        } else if (result == 1) {
                            ToastUtil.showShortToast(this@MainActivity, "暂时不支持解析5分钟以上的视频")
                            Photoer.loadData(this@MainActivity, code.toString())
                        } else if (result == 0) {
                            Photoer.loadData(this@MainActivity, code.toString())
                        }
                    }, { throwable ->
                        Lg.d("decode error:${throwable.message}")
                        // Errors end the stream without reaching onComplete, so the loading dialog
                        // must be closed here as well.
                        dismissDialog()
                        ToastUtil.showShortToast(this, if (encode) "解析失败" else "下载失败")
                    }, {
                        dismissDialog()
                    })
        this.addDisposable(disposable)
    }

    /**
     * Same flow as decodeTikTokVideoUrl for a direct download link: the key is the link's own
     * hashCode, there is no filter variant, and decoding always uses mode 2.
     */
    fun decodeOriginVideoUrl(downloadUrl: String, encode: Boolean) {
        val cacheDir =
            CachePaths.getPath(CachePaths.getFrameRoot() + "/" + downloadUrl.hashCode() + "/", false)
        val file = File(cacheDir)
        if (file.exists() && file.isDirectory) {
            Photoer.loadData(this, downloadUrl.hashCode().toString())
            return
        }
        showLoading(if (!encode) "下载中" else "下载并解析中", false)
        val disposable =
            Downloader.get().download(downloadUrl, downloadUrl, false).flatMap { tFile ->
                Lg.d("decode download path:$tFile")
                downloadHandler(encode, tFile, downloadUrl.hashCode().toString(), 2) //上一步的结果转换为另一个被观察者
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result == -1) {
                        ToastUtil.showShortToast(this, "请输入正确的视频下载链接")
                    } else if (result == 1) {
                        ToastUtil.showShortToast(this@MainActivity, "暂时不支持解析5分钟以上的视频")
                        Photoer.loadData(this@MainActivity, downloadUrl.hashCode().toString())
                    } else if (result == 0) {
                        Photoer.loadData(this@MainActivity, downloadUrl.hashCode().toString())
                    }
                }, { throwable ->
                    Lg.d("decode error:${throwable.message}")
                    dismissDialog()
                    ToastUtil.showShortToast(this, "解析失败")
                }, {
                    dismissDialog()
                })
        this.addDisposable(disposable)
    }

    /**
     * Wraps the check and decode of one downloaded file in an Observable that emits exactly one
     * code and then completes, unless decoding throws. resultDir names the output folder under the
     * frame root, the same one the caller's cache check looks for.
     */
    fun downloadHandler(
        encode: Boolean,
        filePath: String,
        resultDir: String,
        mode: Int
    ): Observable<Int> {
        val observable = Observable.create(
            ObservableOnSubscribe<Int> { tSource ->
                val isVideo = MediaFileUtil.isVideoFileTypeByHeader(filePath)
                // Not made here: decoding makes it, so a download alone, a non-video or an
                // over-long video leaves no empty result for the cache check to take as finished.
                val dir = CachePaths.getPath(CachePaths.getFrameRoot() + "/" + resultDir + "/", false)
                Lg.e("isVideo:$isVideo")
                // A non-video download is deleted along with its result folder, so a bad link
                // leaves nothing behind for the cache check to find.
                if (!isVideo) {
                    YFileUtils.deleteFile(true, filePath)
                    YFileUtils.deleteDir(dir, true)
                    tSource.onNext(-1)
                } else {
                    if (encode) {
                        val time = System.currentTimeMillis()
                        // duration is compared with 5 * 60, matching the "over five minutes"
                        // message. At or above that limit, nothing is decoded.
                        val bean = jni.getVideoBean(filePath)
                        if (bean.duration < 5 * 60) { //5分钟以内
                            // mode is the index into decodeModes: 0 (精准模式) gives 1, 1 (完整模式)
                            // gives 3, and any other value, such as the 2 passed for direct links,
                            // keeps 1.
                            var m = 1
                            if (mode == 0) { //精准模式
                                m = 1
                            } else if (mode == 1) { //完整模式
                                m = 3
                            }
                            // Observable.create turns the rethrown exception into onError, so the
                            // caller's error callback runs after the folder has been removed.
                            try {
                                jni.decodeToImageWithCall(filePath, dir, 2, m)
                            } catch (e: Exception) {
                                YFileUtils.deleteDir(dir, true) // no part-cut result is kept
                                throw e
                            }
                            Lg.e("decode cost time:" + (System.currentTimeMillis() - time))
                            tSource.onNext(0)
                        } else {
                            // Emits 1 and also shows a toast from here on the UI thread. The
                            // callers still call Photoer.loadData for code 1.
                            tSource.onNext(1) //5分钟以上的视频
                            this.runOnUiThread {
                                ToastUtil.show(this, "暂时不支持解析5分钟以上的视频")
                            }
                        }
                    } else {
                        // Download only: reports success with no check of duration.
                        tSource.onNext(0)
                    }

                }
                tSource.onComplete()
            }
        )
        return observable
    }
    /**
     * Copies a picked local video into the cache root and decodes the copy into a folder named
     * after the path's hashCode. An empty or null path returns early, so the "?: 0" fallbacks
     * below never produce folder 0.
     */
    fun handleLocalFile(filePath: String?) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showShortToast(this, "请选择视频文件")
            return
        }
        // The loading dialog is shown before the cache check, so the cache-hit branch has to
        // dismiss it itself.
        showLoading("努力处理中...", false)
        var cacheDir = CachePaths.getPath(
            CachePaths.getFrameRoot() + "/" + (filePath?.hashCode() ?: 0) + "/",
            false
        )
        var file = File(cacheDir)
        if (file.exists() && file.isDirectory) {
            dismissDialog()
            Photoer.loadData(this, (filePath?.hashCode() ?: 0).toString())
            return
        }
         Observable.create(
            ObservableOnSubscribe<Int> { tSource ->
                val isVideo = MediaFileUtil.isVideoFileTypeByHeader(filePath)
                val dir = CachePaths.getPath(CachePaths.getFrameRoot() + "/" + (filePath?.hashCode() ?: 0) + "/", false)
                Lg.e("isVideo:$isVideo")
                if (!isVideo) {
                    tSource.onNext(-1)
                } else {
                    try {
                            //video copy
                        val copyPath = CachePaths.getPath(CachePaths.getCacheRoot(), true) + (filePath?.hashCode() ?: 0) + ".mp4"
                        // The copy is named after the path's hashCode plus ".mp4", so the same
                        // source file is always copied to the same name in the cache root.
                        YFileUtils.copyFile(filePath, copyPath)
                        val time = System.currentTimeMillis()
                        val bean = jni.getVideoBean(copyPath)
                        Lg.e("video bean:" + Gson().toJson(bean))
                        if (bean.duration < 5 * 60) { //5分钟以内
                            // Local files decode with 0, a value that the link paths never pass to
                            // decodeToImageWithCall.
                            val m = 0
                            jni.decodeToImageWithCall(copyPath, dir,  2, m)
                            Lg.e("decode cost time:" + (System.currentTimeMillis() - time))
                            tSource.onNext(0)
                        } else {
                            tSource.onNext(1) //5分钟以上的视频
                        }
                    } catch (e: Exception) {
                        // Clears any partly written frames, so a failed decode does not leave a
                        // folder that the cache check would later treat as finished.
                        YFileUtils.deleteDir(dir, true)
                        tSource.onError(e)
                    }
                }
                tSource.onComplete()
            }
        ).subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe({ result ->
                dismissDialog()
                // A non-video leaves the user's own file in place; only the toast tells them to
                // pick again.
                if (result == -1) {
                    ToastUtil.showShortToast(this, "您选择的文件可能不是视频文件，请重新选择")
                } else if (result == 1) {
                    ToastUtil.showShortToast(this@MainActivity, "暂时不支持解析5分钟以上的视频")
                } else if (result == 0) {
                    Photoer.loadData(this@MainActivity, (filePath?.hashCode() ?: 0).toString())
                }
            }, { throwable ->
                ToastUtil.showShortToast(this, "解析失败")
                dismissDialog()
            }, {
                dismissDialog()
            }).let { addDisposable(it) }
    }
    /**
     * Reads the first row of the picked video's MediaStore record. getColumnIndexOrThrow throws if
     * a column is missing, and data!! throws if an OK result comes with no intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_VIDEO_CODE && resultCode == Activity.RESULT_OK) {
            val uri = data!!.data
            //使用ContentProvider通过URI获取原始路径
            val resolver = this@MainActivity.contentResolver
            val cursor: Cursor? = resolver.query(uri, null, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    //获取视频缩略图
                    val videoId = cursor.getInt(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                    val title = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
                    val filePath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    val duration = cursor.getInt(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                    val size = cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                    val realPath =
                        cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    val bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                        resolver,
                        cursor.getInt(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media._ID)).toLong(),
                        MediaStore.Images.Thumbnails.MICRO_KIND,
                        null
                    )
                    val videoThumbnail = ThumbnailUtils
                        .createVideoThumbnail(realPath, MediaStore.Images.Thumbnails.MICRO_KIND)
                    Lg.e("filePath:$filePath")
                    Lg.e("title:$title")
                    // Videos whose path contains the app's own video folder open straight in
                    // Photoer. Any other video is only staged for the action button.
                    if (filePath!!.contains("AAssistant/video/")) {
                        Photoer.openPhotoer(this, filePath)
                    } else {
                        // Nothing is processed here: the path is kept in localPath and shown in
                        // the url field until tv_action is tapped.
                        localPath = filePath
                        val content = findCachedView(R.id.et_url_content) as TextView
                        content.text = "文件名:"+title+" \n文件路径:"+filePath
                    }
                }
                cursor.close()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * The indexes in sources and decodeModes are the values that updatePanel, sourceId and the
     * mode argument use, so reordering them changes which branch runs.
     */
    companion object {
        var init = false
        /**
         * Must match between startActivityForResult and the check in onActivityResult.
         */
        var REQUEST_VIDEO_CODE: Int = 10001
        var copyChars: ArrayList<String> = ArrayList<String>()
        val sources = arrayOf(
            "抖音分享链接（原视频）", "抖音分享链接（去水印）",
            "小视频下载链接", "更多来源..")
        val decodeModes = arrayOf("精准模式", "完整模式")
        val  shareOptions = arrayOf("分享当前图片", "分享视频")
    }

}
