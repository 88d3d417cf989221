package cn.lannetia.frame.storage

import io.reactivex.Observable
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Saves videos into the video root as <key>.mp4, each call an Observable of the saved file's path.
 */
class Downloader private constructor() {
    companion object {
        private val instance = Downloader()
        fun get() = instance
        private val SHARE_PAGE = Regex("/share/video/(\\d+)/?$")
    }

    private val client = OkHttpClient()

    /**
     * Saves [url] as video/<name.hashCode()>.mp4; a file already there is kept unless [again].
     */
    fun download(url: String, name: String, again: Boolean): Observable<String> =
        Observable.fromCallable { save(url, name.hashCode().toString(), again) }

    /**
     * Follows a share link to its video page, asks that host for the video's item info and saves
     * its play address; with [filter] the copy without the watermark ("playwm" becomes "play").
     * The key is the one MainActivity uses: the link's hashCode, or that of link + "filter".
     */
    fun fetchVideo(shareUrl: String, filter: Boolean): Observable<String> = Observable.fromCallable {
        val page = call(shareUrl) { it.request().url() }
        val id = SHARE_PAGE.find(page.encodedPath())?.groupValues?.get(1)
            ?: throw IOException("no video page behind $shareUrl")
        val info = page.newBuilder("/web/api/v2/aweme/iteminfo/")!!
            .addQueryParameter("item_ids", id).build()
        val json = JSONObject(call(info.toString()) { it.body()!!.string() })
        var playUrl = json.getJSONArray("item_list").getJSONObject(0).getJSONObject("video")
            .getJSONObject("play_addr").getJSONArray("url_list").getString(0)
        if (filter) playUrl = playUrl.replace("playwm", "play")
        save(playUrl, (if (filter) shareUrl + "filter" else shareUrl).hashCode().toString(), false)
    }

    private fun save(url: String, key: String, again: Boolean): String {
        val file = File(StoragePaths.CachePaths.getPath(StoragePaths.CachePaths.getVideoRoot(), true), "$key.mp4")
        if (again || !file.exists()) {
            call(url) { response ->
                // written in the cache root first, so the video list never meets half a video
                val part = File(StoragePaths.CachePaths.getPath(StoragePaths.CachePaths.getCacheRoot(), true), "$key.mp4.part")
                part.outputStream().use { response.body()!!.byteStream().copyTo(it) }
                part.renameTo(file)
            }
        }
        return file.path
    }

    private fun <T> call(url: String, read: (okhttp3.Response) -> T): T =
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
            read(response)
        }
}
