/*
 * Shows the locally cached videos in a three-column grid. On each onResume, the activity scans the
 * video cache folder on an RxJava io thread and asks FrameJNI for a VideoBean per file. It gives
 * each bean a name and a cover image from the matching frame folder, then swaps the new list in on
 * the main thread. The adapter reads items directly, so each replacement is followed by
 * notifyDataSetChanged. The subscription is handed to addDisposable.
 */
package cn.lannetia.frame.ui

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.lannetia.frame.R
import cn.lannetia.frame.bean.VideoBean
import cn.lannetia.frame.jni.FrameJNI
import cn.lannetia.frame.storage.StoragePaths
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import tse.ye.libmaster.tool.Lg.Lg

/**
 * local cached video list
 */
class VideoListActivity : BaseActivity() {
    lateinit var jni:FrameJNI
    lateinit var adapter:VideoAdapter
    /**
     * Each successful scan replaces this list as a whole; the adapter indexes into whichever list
     * is current.
     */
    var items = ArrayList<VideoBean>()
    override fun initView() {
        var tv = TopView(findViewById(R.id.video_list_top_view))
        tv.title = "本地视频"
        tv.setOnClickListener(null)

        jni = FrameJNI()
        adapter = VideoAdapter()
        // The grid has three columns per row.
        val gl = GridLayoutManager(this, 3)
        var rv:RecyclerView = findViewById(R.id.rv_video_list)
        rv.layoutManager = gl
        rv= findViewById(R.id.rv_video_list)
        rv.adapter = adapter
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_video_list
    }

    override fun onResume() {
        super.onResume()
        // The folder is rescanned on every resume, so files that appeared since the last visit
        // show up.
        loadData()
    }
    inner class VideoAdapter:RecyclerView.Adapter<VideoHolder>(){
        override fun onBindViewHolder(holder: VideoHolder, position: Int) {
            val item = items.get(position)
            Lg.e("item.cover:"+item.cover)
            Glide.with(this@VideoListActivity).load(item.cover).into(holder.imageView)
            holder.imageView.setOnClickListener {
                // Opens Photoer by the video's base name; the name is set only when the file name
                // contains a dot.
                Photoer.openPhotoerByName(this@VideoListActivity,item.name)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
            // The view is inflated without a parent, so layout params on the item layout's root
            // are not resolved against the RecyclerView.
            val v = LayoutInflater.from(this@VideoListActivity).inflate(R.layout.layout_item_video_item,null)
            return VideoHolder(v)
        }

        override fun getItemCount() = items.size
    }
    inner class VideoHolder:RecyclerView.ViewHolder{
        var imageView:ImageView
        constructor(itemView: View):super(itemView){
            imageView = itemView.findViewById(R.id.iv_video_cover)
        }
    }

    fun loadData() {
        val videoPath = StoragePaths.CachePaths.getPath(StoragePaths.CachePaths.getVideoRoot())
        val videoRoot = File(videoPath)
        // If there is no video folder, nothing is scanned and the current list stays on screen.
        if (videoRoot.exists() && videoRoot.isDirectory) {
            val disposable = Observable.create<ArrayList<VideoBean>> { t ->
                try {
                    val files = videoRoot.listFiles()
                    val result = ArrayList<VideoBean>()
                    if (files.isNotEmpty()) {
                        for (file in files) {
                            val filePath = file.path
                            Lg.e("path:$filePath")
                            // Every file yields a bean; files with no dot in their name keep
                            // whatever cover and name the JNI call returned.
                            val vb = jni.getVideoBean(filePath)
                            val fileName = file.name
                            // The split is on every dot and only the first piece is kept:
                            // "clip.v2.mp4" gives the name "clip", so videos sharing that prefix
                            // also share a cover folder.
                            val ns = fileName.split(".")
                            if(ns.size>=2){
                                val name = ns[0]
                                val coverPath = getCover(name)
                                Lg.e("cover:"+coverPath)
                                vb.cover = coverPath
                                vb.name = name
                            }
                            result.add(vb)
                        }
                    }
                    // Each scan emits once and then completes; an exception anywhere in the scan
                    // is sent as onError instead.
                    t.onNext(result)
                    t.onComplete()
                } catch (e: Exception) {
                    t.onError(e)
                }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                run {
                    // The assignment runs on the main thread, the same thread on which the adapter
                    // reads items.
                    items = t
                    adapter.notifyDataSetChanged()
                }
            }, { e -> Lg.e("scan error:" + e.message) }) // a failed scan keeps the current list
            addDisposable(disposable)
        }
    }

    /**
     * path of the first file in the frame folder named after the video, or "" if there is none
     */
    private fun getCover(fileName:String ):String {
        // The cover folder is the frame root joined with the name, so the name "clip" looks in
        // <frameRoot>/clip/.
        val detailRoot = File(StoragePaths.CachePaths.getPath("${StoragePaths.CachePaths.getFrameRoot()}/$fileName/"))
        if (detailRoot.exists() && detailRoot.isDirectory) {
            val files = detailRoot.listFiles()
            if (files.isNotEmpty()) {
                // Frames are named in play order, so the first by name is the first frame.
                files.sorted().forEach {
                    // Directories are skipped, so a folder that holds only subfolders gives "".
                    if(it.exists()&&it.isFile){
                        return it.path
                    }
                }
            }
        }
        return ""
    }
}
