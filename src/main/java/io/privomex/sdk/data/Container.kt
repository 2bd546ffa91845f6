/*
 * The client's link to the CDN, the track endpoint and the database. CDN GETs go through an
 * in-memory cache that follows config.cachePolicy: an entry younger than staleTime is used as it is;
 * an older one is fetched again, and kept for use while the fetch fails until cacheTime. Handled
 * events are stored, posted to the track endpoint in the background (failures are dropped) and
 * handed to onTrigger. HTTP runs with java.net on Dispatchers.IO; a 404 is a NotFoundException and
 * any other non-2xx status an IOException, both returned as failed Results.
 */
package io.privomex.sdk.data

import android.database.sqlite.SQLiteDatabase
import io.privomex.sdk.Config
import io.privomex.sdk.Event
import io.privomex.sdk.data.database.insertEvent
import io.privomex.sdk.data.database.insertShown
import io.privomex.sdk.data.user.PrivomexUser
import io.privomex.sdk.schema.ApiHttpRequest
import io.privomex.sdk.schema.ApiHttpRequestMethod
import io.privomex.sdk.schema.ExperimentConfigs
import io.privomex.sdk.schema.ExperimentKind
import io.privomex.sdk.schema.ExperimentVariant
import io.privomex.sdk.schema.UIBlock
import io.privomex.sdk.schema.UIRootBlock
import io.privomex.sdk.schema.VariantConfigKind
import io.privomex.sdk.template.compile
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

class Container internal constructor(
    private val config: Config,
    private val user: PrivomexUser,
    private val db: SQLiteDatabase,
    private val onTrigger: (String) -> Unit = {},
) {
    private class CacheEntry(val value: JsonElement, val fetchedAt: Long)

    private val cache = ConcurrentHashMap<String, CacheEntry>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val projectUrl = "${config.endpoint.cdn}/projects/${segment(config.projectId)}"

    fun handleEvent(e: Event) {
        val time = System.currentTimeMillis()
        db.insertEvent(e.name, time)
        val body = buildJsonObject {
            put("projectId", config.projectId)
            put("userId", user.id)
            putJsonArray("events") {
                addJsonObject {
                    put("name", e.name)
                    put("timestamp", Instant.ofEpochMilli(time).toString())
                    put("payload", e.payload?.let { payload ->
                        JsonArray(payload.map {
                            buildJsonObject {
                                put("name", it.name)
                                put("value", it.value)
                                put("type", it.type.name)
                            }
                        })
                    } ?: JsonNull)
                }
            }
        }
        scope.launch {
            runCatching {
                request("POST", config.endpoint.track, listOf("Content-Type" to "application/json"), body.toString())
            }
        }
        e.name?.let(onTrigger)
    }

    suspend fun fetchRemoteConfig(experimentId: String): Result<ExperimentVariant> = runCatching {
        val configs = ExperimentConfigs.decode(getCdn("$projectUrl/experiments/id/${segment(experimentId)}"))
        val experiment = chooseConfig(configs, ExperimentKind.CONFIG, user, db)
            ?: throw NotFoundException(experimentId)
        chooseVariant(experiment, user.userRnd) ?: throw NotFoundException(experimentId)
    }

    suspend fun sendHttpRequest(req: ApiHttpRequest, data: JsonElement?): Result<JsonElement> = runCatching {
        val url = compile(req.url ?: throw IllegalArgumentException("request without url"), data)
        val method = req.method ?: ApiHttpRequestMethod.GET
        val headers = req.headers.orEmpty().mapNotNull { h -> h.name?.let { it to compile(h.value ?: "", data) } }
        // java.net turns a GET with a body into a POST, so GET and HEAD send none
        val body = req.body?.takeIf { method != ApiHttpRequestMethod.GET && method != ApiHttpRequestMethod.HEAD }
        val text = request(method.name, url, headers, body?.let { compile(it, data) })
        if (text.isBlank()) JsonNull else parseBody(text)
    }

    /** The chosen POPUP experiment triggered by eventName: its id and its variant's component. */
    internal suspend fun fetchPopup(eventName: String): Result<Pair<String, UIRootBlock>> = runCatching {
        val configs = ExperimentConfigs.decode(getCdn("$projectUrl/experiments/trigger/${segment(eventName)}"))
        val experiment = chooseConfig(configs, ExperimentKind.POPUP, user, db)
            ?: throw NotFoundException(eventName)
        val componentId = chooseVariant(experiment, user.userRnd)?.configs.orEmpty()
            .firstOrNull { it.kind == VariantConfigKind.COMPONENT }?.value
            ?: throw NotFoundException(eventName)
        experiment.id.orEmpty() to fetchComponent(componentId).getOrThrow()
    }

    internal suspend fun fetchComponent(componentId: String): Result<UIRootBlock> = runCatching {
        val block = UIBlock.decode(getCdn("$projectUrl/components/${segment(componentId)}"))
        (block as? UIBlock.UnionUIRootBlock)?.data ?: throw NotFoundException(componentId)
    }

    /** Records that the experiment's popup was shown now, for its frequency. */
    internal fun recordShown(experimentId: String) {
        db.insertShown(experimentId, System.currentTimeMillis())
    }

    private suspend fun getCdn(url: String): JsonElement {
        val now = System.currentTimeMillis()
        val cached = cache[url]
        val age = cached?.let { (now - it.fetchedAt).milliseconds }
        if (cached != null && age!! < config.cachePolicy.staleTime) return cached.value
        return try {
            Json.parseToJsonElement(request("GET", url, emptyList(), null)).also {
                cache[url] = CacheEntry(it, now)
            }
        } catch (e: NotFoundException) {
            cache.remove(url)
            throw e
        } catch (e: Exception) {
            if (cached != null && age!! < config.cachePolicy.cacheTime) cached.value else throw e
        }
    }

    /** Sends the request and gives the response body; a non-2xx status throws. */
    private suspend fun request(
        method: String,
        url: String,
        headers: List<Pair<String, String>>,
        body: String?,
    ): String = withContext(Dispatchers.IO) {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = method
            conn.connectTimeout = TIMEOUT_MS
            conn.readTimeout = TIMEOUT_MS
            headers.forEach { (name, value) -> conn.addRequestProperty(name, value) }
            if (body != null) {
                conn.doOutput = true
                conn.outputStream.use { it.write(body.toByteArray()) }
            }
            val status = conn.responseCode
            if (status == HttpURLConnection.HTTP_NOT_FOUND) throw NotFoundException(url)
            if (status !in 200..299) throw IOException("HTTP $status from $method $url")
            conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }

    /** The body as JSON; a body that is not JSON is kept as a string. */
    private fun parseBody(text: String): JsonElement {
        val json = try {
            Json.parseToJsonElement(text)
        } catch (e: SerializationException) {
            return JsonPrimitive(text)
        }
        // the parser reads a bare word as a literal: only numbers, true, false and null stay so
        val bareWord = json is JsonPrimitive && !json.isString && json !is JsonNull &&
            json.booleanOrNull == null && json.doubleOrNull == null
        return if (bareWord) JsonPrimitive(text) else json
    }

    private companion object {
        const val TIMEOUT_MS = 10_000

        fun segment(text: String): String = URLEncoder.encode(text, "UTF-8").replace("+", "%20")
    }
}
