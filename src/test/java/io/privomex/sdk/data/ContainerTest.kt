/*
 * Robolectric tests of Container, which fetches experiments and components from the CDN, picks
 * variants, tracks events and sends page HTTP requests. A local HttpServer answers from the routes
 * map and records each request's method, path, query, headers and body. An unrouted /track gets
 * 204, and any other unrouted path gets 404. Each test builds clients through client(), which
 * registers them for closing, serves JSON under /projects/p/ and then checks the results, the
 * requests made, or both. Tests that need an unreachable endpoint use closedPort().
 */
package io.privomex.sdk.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import io.privomex.sdk.CachePolicy
import io.privomex.sdk.Config
import io.privomex.sdk.Endpoint
import io.privomex.sdk.Event
import io.privomex.sdk.EventProperty
import io.privomex.sdk.EventPropertyType
import io.privomex.sdk.PrivomexClient
import io.privomex.sdk.data.database.PrivomexDbHelper
import io.privomex.sdk.data.user.PrivomexUser
import io.privomex.sdk.schema.ApiHttpHeader
import io.privomex.sdk.schema.ApiHttpRequest
import io.privomex.sdk.schema.ApiHttpRequestMethod
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContainerTest {
    /**
     * One exchange, copied in the server handler so the test thread can read it later.
     */
    private class Request(val method: String, val path: String, val query: String?, val headers: Headers, val body: String)

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: HttpServer
    /**
     * Path to status and body; a ConcurrentHashMap because tests change routes while the server
     * thread reads them.
     */
    private val routes = ConcurrentHashMap<String, Pair<Int, String>>()
    private val requests = CopyOnWriteArrayList<Request>()
    /**
     * Every client made by client(), closed after each test.
     */
    private val clients = mutableListOf<PrivomexClient>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val uri = ex.requestURI
            requests += Request(ex.requestMethod, uri.path, uri.query, ex.requestHeaders, ex.requestBody.readBytes().decodeToString())
            // An unrouted /track answers 204 so event posts succeed without a route; any other
            // unrouted path gets 404 with no body.
            val (status, body) = routes[uri.path] ?: ((if (uri.path == "/track") 204 else 404) to "")
            val bytes = body.toByteArray()
            // An empty body is sent with length -1, which tells HttpServer there is no response
            // body at all.
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stop() {
        clients.forEach { it.close() }
        server.stop(0)
    }

    /**
     * cachePolicy and cdn let a test change caching or point a client at a port nothing listens
     * on.
     */
    private fun client(cachePolicy: CachePolicy = CachePolicy(), cdn: String = "http://127.0.0.1:${server.address.port}"): PrivomexClient =
        PrivomexClient(Config("p", endpoint = Endpoint(cdn = cdn, track = "$cdn/track"), cachePolicy = cachePolicy), context)
            .also { clients += it }

    private fun serve(path: String, body: String, status: Int = 200) {
        // All CDN paths sit under the project id p that client() puts in the config.
        routes["/projects/p/$path"] = status to body
    }

    private fun hits(path: String) = requests.count { it.path == "/projects/p/$path" }

    /**
     * Wraps config objects in the response shape the CDN serves for an id or a trigger.
     */
    private fun configs(vararg configs: String) = """{"configs":[${configs.joinToString(",")}]}"""

    /** An experiment whose baseline (id "$id-base") holds the COMPONENT "comp". */
    private fun exp(id: String, kind: String = "CONFIG", extra: String = "") =
        """{"id":"$id","kind":"$kind","baseline":{"id":"$id-base","configs":[{"key":"c","kind":"COMPONENT","value":"comp"}]}$extra}"""

    /**
     * One distribution condition: a property, the type it is compared as, an operator, and its
     * operand as a string.
     */
    private fun cond(property: String, type: String, operator: String, value: String) =
        """{"property":"$property","asType":"$type","operator":"$operator","value":"$value"}"""

    @Test
    fun remoteConfigReturnsTheVariantPickedByWeightsSeedAndUserRnd() = runBlocking {
        val client = client()
        val rnd = client.user.userRnd
        // userRnd must lie in 0..99 for the seeds below to stay positive and for the picks to come
        // out as traced.
        assertTrue(rnd in 0..99)
        // weights 1, 2, 3 and (userRnd + seed) % 6 == 3: the third variant
        serve("experiments/id/w", configs("""{"id":"w","kind":"CONFIG","seed":${603 - rnd},
            "baseline":{"id":"a","weight":1},"variants":[{"id":"b","weight":2},{"id":"c","weight":3}]}"""))
        // no weights count 1 each, and (userRnd + seed) % 3 == 1: the first of the variants
        serve("experiments/id/n", configs("""{"id":"n","kind":"CONFIG","seed":${301 - rnd},
            "baseline":{"id":"a"},"variants":[{"id":"b"},{"id":"c"}]}"""))
        // Seed 603 - rnd makes (rnd + seed) % 6 equal 603 % 6 = 3; with weights 1, 2 and 3 the
        // slots are a 0, b 1-2 and c 3-5, so c. For n, 301 % 3 = 1, with slots a 0, b 1 and c 2,
        // so b.
        val variant = client.experiment.container.fetchRemoteConfig("w").getOrThrow()
        assertEquals("c", variant.id)
        assertEquals("b", client.experiment.container.fetchRemoteConfig("n").getOrThrow().id)
        // a restarted app is the same user
        PrivomexUser(context).let { assertEquals(client.user.id to rnd, it.id to it.userRnd) }
    }

    @Test
    fun popupIsTheChosenVariantsComponentUntilShownWithinItsFrequency() = runBlocking {
        val container = client().experiment.container
        serve("experiments/trigger/open", configs(exp("cfg"), exp("pop", "POPUP", ""","frequency":{"period":1,"unit":"DAY"}""")))
        serve("components/comp", """{"__typename":"UIRootBlock","id":"root","data":{"__typename":"UIRootBlockData","pages":[]}}""")
        // The trigger lists a CONFIG and a POPUP experiment; only pop comes back, with component
        // comp decoded into a root whose id is root.
        val (id, root) = container.fetchPopup("open").getOrThrow()
        assertEquals("pop" to "root", id to root.id)
        // Once pop is recorded as shown it is inside its once-per-day frequency, so the next fetch
        // finds no popup.
        container.recordShown("pop")
        assertTrue(container.fetchPopup("open").exceptionOrNull() is NotFoundException)
    }

    @Test
    fun handledEventsReachTheTrackEndpointWithTheUserIdAndTriggerPopups() {
        val client = client()
        // handleEvent does not suspend and the track POST goes out in the background, so the loop
        // below polls for up to five seconds.
        client.experiment.container.handleEvent(Event("buy", null, listOf(EventProperty("sku", "42", EventPropertyType.STRING))))
        val deadline = System.currentTimeMillis() + 5_000
        while (requests.none { it.path == "/track" } && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val track = requests.single { it.path == "/track" }
        assertEquals("POST", track.method)
        val body = Json.parseToJsonElement(track.body).jsonObject
        // The body carries the project id from the config and the persisted user id.
        assertEquals(listOf("p", client.user.id), listOf("projectId", "userId").map { body[it]!!.jsonPrimitive.content })
        val event = body["events"]!!.jsonArray.single().jsonObject
        assertEquals("buy", event["name"]!!.jsonPrimitive.content)
        assertEquals("42", event["payload"]!!.jsonArray.single().jsonObject["value"]!!.jsonPrimitive.content)
        assertTrue(event["timestamp"]!!.jsonPrimitive.content.isNotEmpty())

        val triggered = mutableListOf<String>()
        // A Container built directly, with a trigger callback and a track endpoint nothing listens
        // on, so only the callback's calls are checked.
        val config = Config("p", endpoint = Endpoint(track = "http://127.0.0.1:${closedPort()}/track"))
        val db = PrivomexDbHelper(context).writableDatabase
        // The lambda receives each event name that is handed on as a trigger.
        Container(config, client.user, db) { triggered += it }.apply {
            handleEvent(Event("open", null, null))
            // An event with a deep link but no name triggers nothing.
            handleEvent(Event(null, "app://x", null))
        }
        // The test opened this database itself, so it closes it.
        db.close()
        assertEquals(listOf("open"), triggered)
    }

    @Test
    fun failingRequestsGiveFailedResults() = runBlocking {
        val container = client().experiment.container
        serve("experiments/id/broken", "oops", status = 500)
        serve("experiments/id/empty", configs())
        serve("experiments/id/novariant", configs("""{"id":"novariant","kind":"CONFIG"}"""))
        serve("experiments/trigger/open", configs(exp("pop", "POPUP")))
        val broken = container.fetchRemoteConfig("broken").exceptionOrNull()
        // A 500 answer gives a failure other than NotFoundException.
        assertTrue(broken != null && broken !is NotFoundException)
        // A 404, an empty configs list and an experiment with no baseline all count as not found.
        for (id in listOf("missing", "empty", "novariant")) {
            assertTrue(id, container.fetchRemoteConfig(id).exceptionOrNull() is NotFoundException)
        }
        // The popup experiment is there, but components/comp is not served in this test, and the
        // fetch ends in NotFoundException.
        assertTrue(container.fetchPopup("open").exceptionOrNull() is NotFoundException)
        val offline = client(cdn = "http://127.0.0.1:${closedPort()}").experiment.container
        // With nothing listening at the CDN, the fetch returns a failed result.
        assertTrue(offline.fetchRemoteConfig("w").isFailure)
        // sendHttpRequest also returns a failed result on a 500 answer.
        assertTrue(container.sendHttpRequest(ApiHttpRequest(url = "http://127.0.0.1:${server.address.port}/projects/p/experiments/id/broken"), null).isFailure)
    }

    @Test
    fun sendHttpRequestSendsTheMethodHeadersAndFilledBody() = runBlocking {
        val container = client().experiment.container
        val base = "http://127.0.0.1:${server.address.port}"
        routes["/api"] = 200 to """{"ok":true}"""
        routes["/text"] = 200 to "plain"
        // Template data: {{ form.user }} and {{ form.email }} read their values from this object.
        val data = Json.parseToJsonElement("""{"form":{"user":"ann","email":"a@b.c"}}""")
        val req = ApiHttpRequest(
            url = "$base/api?u={{ form.user }}",
            method = ApiHttpRequestMethod.PUT,
            headers = listOf(ApiHttpHeader("X-Token", "t-{{ form.user | upper }}")),
            body = """{"email":"{{ form.email }}"}""",
        )
        // A JSON response body comes back parsed.
        assertEquals(Json.parseToJsonElement("""{"ok":true}"""), container.sendHttpRequest(req, data).getOrThrow())
        val sent = requests.single { it.path == "/api" }
        // Each template was filled: u={{ form.user }} in the query, the upper filter in the header
        // and the email in the body.
        assertEquals(listOf("PUT", "u=ann", "t-ANN", """{"email":"a@b.c"}"""),
            listOf(sent.method, sent.query, sent.headers.getFirst("X-Token"), sent.body))
        // A response that is not JSON comes back as a JSON string primitive, and a request with no
        // method given is sent as GET.
        assertEquals(JsonPrimitive("plain"), container.sendHttpRequest(ApiHttpRequest(url = "$base/text"), data).getOrThrow())
        assertEquals("GET", requests.single { it.path == "/text" }.method)
    }

    @Test
    fun distributionTimeWindowAndKindDecideTheConfig() = runBlocking {
        // All seven weekdays, so NotIn can never match and In always does.
        val days = "MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY,SATURDAY,SUNDAY"
        // Local helper that builds the distribution field exp appends to an experiment.
        fun dist(vararg c: String) = ""","distribution":[${c.joinToString(",")}]"""
        // The test expects every config before ok to be ruled out: os on the platform name, week
        // and rnd because they can never hold, semver because sdkVersion is not above 0.10.0,
        // unknown on a property no condition source sets, ended and later on their time windows,
        // and popup on its kind.
        serve("experiments/id/d", configs(
            exp("os", extra = dist(cond("osName", "STRING", "Equal", "iOS"))),
            exp("week", extra = dist(cond("localWeekday", "STRING", "NotIn", days))),
            exp("semver", extra = dist(cond("sdkVersion", "SEMVER", "GreaterThan", "0.10.0"))),
            exp("rnd", extra = dist(cond("userRnd", "INTEGER", "GreaterThan", "99"))),
            exp("unknown", extra = dist(cond("noSuchProperty", "STRING", "NotEqual", "x"))),
            exp("ended", extra = ""","startedAt":"2000-01-01T00:00:00Z","endedAt":"2001-01-01T00:00:00Z""""),
            exp("later", extra = ""","startedAt":"2999-01-01T00:00:00Z""""),
            exp("popup", "POPUP"),
            exp("ok", extra = ""","startedAt":"2000-01-01T00:00:00Z","endedAt":"2999-01-01T00:00:00Z"""" + dist(
                cond("userRnd", "INTEGER", "LessThan", "100"),
                cond("userRnd", "INTEGER", "Between", "0, 99"),
                cond("sdkVersion", "SEMVER", "GreaterThanOrEqual", "0.7.1"),
                cond("osName", "STRING", "Regex", "^Andr"),
                cond("appId", "STRING", "Equal", "io.privomex.sdk"),
                cond("localWeekday", "STRING", "In", days),
                cond("languageCode", "STRING", "NotIn", "xx,yy"),
                cond("currentTime", "TIMESTAMPZ", "GreaterThan", "2020-01-01T09:00:00+09:00"),
            )),
        ))
        // ok meets all eight of its conditions, so its baseline ok-base is returned.
        assertEquals("ok-base", client().experiment.container.fetchRemoteConfig("d").getOrThrow().id)
    }

    @Test
    fun eventFrequencyConditionsCountTheHandledEvents() = runBlocking {
        val container = client().experiment.container
        // A count of buy events compared with a threshold, either since a fixed time or within a
        // lookback period.
        fun freq(extra: String) = ""","eventFrequencyConditions":[{"eventName":"buy","comparison":"GreaterThanOrEqual",$extra}]"""
        serve("experiments/id/f", configs(
            exp("since", extra = freq(""""since":"2999-01-01T00:00:00Z","threshold":1""")),
            exp("f", extra = freq(""""lookbackPeriod":1,"unit":"DAY","threshold":2""")),
        ))
        // Runs a fresh fetch on each call, giving the chosen config id or null on failure.
        val chosen = { runBlocking { container.fetchRemoteConfig("f").getOrNull()?.id } }
        // No buy yet: f needs at least two in the last day, and since only counts buys after 2999,
        // so it never holds.
        assertEquals(null, chosen())
        container.handleEvent(Event("buy", null, null))
        container.handleEvent(Event("view", null, null))
        // One buy plus an unrelated view still leaves the count below the threshold of 2.
        assertEquals(null, chosen())
        container.handleEvent(Event("buy", null, null))
        // The second buy brings the count to 2, which meets GreaterThanOrEqual 2.
        assertEquals("f-base", chosen())
    }

    @Test
    fun cdnGetsFollowTheCachePolicy() = runBlocking {
        // Each client fetches its own id, so each hit count belongs to one client.
        serve("experiments/id/a", configs(exp("a")))
        serve("experiments/id/b", configs(exp("b")))
        serve("experiments/id/c", configs(exp("c")))
        // younger than staleTime: not fetched again
        val fresh = client(CachePolicy(staleTime = 1.minutes)).experiment.container
        repeat(2) { assertEquals("a-base", fresh.fetchRemoteConfig("a").getOrThrow().id) }
        // The second call was answered from the cache without a request.
        assertEquals(1, hits("experiments/id/a"))
        // stale: fetched again, and the kept entry answers while the fetch fails until cacheTime
        val stale = client(CachePolicy(staleTime = Duration.ZERO, cacheTime = 1.hours)).experiment.container
        val expired = client(CachePolicy(staleTime = Duration.ZERO, cacheTime = Duration.ZERO)).experiment.container
        assertEquals("b-base", stale.fetchRemoteConfig("b").getOrThrow().id)
        assertEquals("c-base", expired.fetchRemoteConfig("c").getOrThrow().id)
        // Both now fail at the server.
        serve("experiments/id/b", "down", status = 503)
        serve("experiments/id/c", "down", status = 503)
        assertEquals("b-base", stale.fetchRemoteConfig("b").getOrThrow().id)
        // The stale entry caused a refetch, and when that failed the kept value answered.
        assertEquals(2, hits("experiments/id/b"))
        // With cacheTime zero no entry is kept to fall back on, so the failed fetch gives a
        // failure.
        assertTrue(expired.fetchRemoteConfig("c").isFailure)
    }

    /**
     * Binds a free port and releases it at once, so nothing listens there.
     */
    private fun closedPort(): Int = ServerSocket(0).use { it.localPort }
}
