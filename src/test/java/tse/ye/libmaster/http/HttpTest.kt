/*
 * Exercises the library's Http client against a local MockWebServer. Responses are queued with
 * answer, calls go through a Retrofit Api built on the first use of api, and takeRequest reads
 * back what the server received. The tests cover how the DataParse annotation unwraps the data
 * field of a JSON envelope, how failures and missing data become ServerException errors, the
 * headers that are sent, and how a token response header is posted on the EventBus. The last test
 * builds its own Retrofit with HttpConverterFactory for an envelope keyed by status.
 */
package tse.ye.libmaster.http

import io.reactivex.Observable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import tse.ye.libmaster.RefreshToken

@RunWith(RobolectricTestRunner::class)
class HttpTest {
    /**
     * Defaults of -1 differ from the 5, 0.0 and 0 that parsing should give, so each assertion
     * shows the field was written.
     */
    class Item {
        var count: Int = -1
        var price: Double = -1.0
        var id: Long = -1
    }

    /**
     * Methods without DataParse get the envelope's data object; NOT_DATA gives data as raw JSON
     * text and NONE gives the whole body unchanged.
     */
    interface Api {
        @GET("item")
        fun item(): Observable<Item>

        @DataParse(type = DataParse.ParseType.NOT_DATA)
        @GET("item")
        fun raw(): Observable<String>

        @DataParse(type = DataParse.ParseType.NONE)
        @GET("item")
        fun whole(): Observable<String>

        /**
         * The paths of create and nickname matter, because for error code 1003 the client picks
         * the message by path.
         */
        @POST("api/renjian/posts/create")
        fun create(@Body body: okhttp3.RequestBody): Observable<Item>

        @GET("api/member/current/nickname")
        fun nickname(): Observable<Item>
    }

    /**
     * Started at construction so its URL is known; each test gets its own server, shut down in
     * stop.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Lazy, so Http.baseUrl points at this test's server before initHttp and createApi run.
     */
    private val api: Api by lazy {
        Http.baseUrl = server.url("/").toString()
        Http.initHttp(RuntimeEnvironment.getApplication())
        Http.http.createApi(Api::class.java)
    }

    @After
    fun stop() = server.shutdown()

    private fun answer(json: String) = server.enqueue(MockResponse().setBody(json))

    /**
     * Runs the call to its end, waiting up to ten seconds, and returns its one error; single()
     * fails if the call succeeded.
     */
    private fun error(call: Observable<*>) = call.test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).errors().single()

    @Test
    fun dataIsParsedWithLenientNumbersAndTheHeadersAreSent() {
        Http.token = "abc"
        // The string "5", an empty string and null must parse to 5, 0.0 and 0.
        answer("""{"success":true,"data":{"count":"5","price":"","id":null}}""")
        val item = api.item().blockingFirst()
        assertEquals(5, item.count)
        assertEquals(0.0, item.price, 0.0)
        assertEquals(0L, item.id)
        val request = server.takeRequest()
        assertEquals("Bearer abc", request.getHeader("Authorization"))
        assertEquals("application/json", request.getHeader("Accept"))
    }

    @Test
    fun notDataGivesTheRawDataAndNoneTheWholeBody() {
        answer("""{"success":true,"data":{"count":1}}""")
        assertEquals("""{"count":1}""", api.raw().blockingFirst())
        val body = """{"success":true,"data":[1,2]}"""
        answer(body)
        assertEquals(body, api.whole().blockingFirst())
        answer("""{"success":true}""")
        // An envelope with success true but no data ends in an error with code C1000001.
        assertEquals(StateCode.C1000001, (error(api.item()) as ServerException).code)
    }

    @Test
    fun failedAnswersEndInTheirMessageAndNamedPathsReplaceCode1003() {
        answer("""{"success":false,"error":{"code":1001,"message":"返回码错误"}}""")
        assertEquals("返回码错误", error(api.item()).message)
        answer("""{"success":false,"error":{"code":1003,"message":"bad"}}""")
        // JsonBodyHelper.parse turns the map into a JSON request body.
        assertEquals("抱歉，内容中含有不和谐用词", error(api.create(JsonBodyHelper.parse(mapOf("text" to "x")))).message)
        // The first recorded request is the item call above; the next is the create post.
        server.takeRequest()
        assertEquals("""{"text":"x"}""", server.takeRequest().body.readUtf8())
        answer("""{"success":false,"error":{"code":1003,"message":"bad"}}""")
        assertEquals("抱歉，昵称中含有不和谐用词", error(api.nickname()).message)
    }

    @Test
    fun noResponseIsANetworkException() {
        // api is read before shutdown so the lazy setup takes the live server URL; the call then
        // finds nothing listening.
        val calls = api
        server.shutdown()
        val e = error(calls.item())
        assertTrue(StateCode.isNetWorkException(e))
        // Status "1000000" marks this network failure.
        assertEquals("1000000", (e as ServerException).code.status)
    }

    class TokenListener {
        /**
         * Holds the token of the last RefreshToken event this listener received.
         */
        var token: String? = null

        @Subscribe
        fun on(refresh: RefreshToken) {
            token = refresh.token
        }
    }

    @Test
    fun aTokenHeaderIsPostedAsRefreshToken() {
        val listener = TokenListener()
        EventBus.getDefault().register(listener)
        try {
            answer("""{"success":true,"data":{"count":1}}""")
            api.item().blockingFirst()
            // A response without a token header posts no event.
            assertNull(listener.token)
            server.enqueue(MockResponse().setBody("""{"success":true,"data":{"count":1}}""").setHeader("token", "new"))
            api.item().blockingFirst()
            assertEquals("new", listener.token)
        } finally {
            EventBus.getDefault().unregister(listener)
        }
    }

    @Test
    fun ucConverterReadsStatusAndMessage() {
        // Created with 1, the converter is expected to read the status form of envelope shown
        // below, where status 0 is success.
        val uc = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(HttpConverterFactory.create(1, GsonHelper.getGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(Api::class.java)
        answer("""{"status":0,"data":{"count":"3"}}""")
        assertEquals(3, uc.item().blockingFirst().count)
        // A non-zero status ends in the text found at message.message.
        answer("""{"status":2,"message":{"message":"无权限"}}""")
        assertEquals("无权限", error(uc.item()).message)
        answer("""{"status":0}""")
        assertEquals(StateCode.C1000001, (error(uc.item()) as ServerException).code)
    }
}
