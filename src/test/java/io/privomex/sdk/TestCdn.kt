package io.privomex.sdk

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** A CDN and track endpoint on 127.0.0.1 for tests: serves [files] by path (404 otherwise), keeps each POST body. */
class TestCdn : Closeable {
    val files = ConcurrentHashMap<String, String>()
    val posts = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = if (ex.requestMethod == "POST") {
                posts += ex.requestBody.readBytes().decodeToString()
                "{}"
            } else files[ex.requestURI.path]
            val bytes = body?.toByteArray()
            ex.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
            bytes?.let { ex.responseBody.write(it) }
            ex.close()
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}"

    fun config(onEvent: ((Event) -> Unit)? = null, trackCrashes: Boolean = false) =
        Config("demo", onEvent, Endpoint(cdn = url, track = "$url/track"), trackCrashes = trackCrashes)

    /** Serves an experiment of [kind] with one variant holding [configs], at its id and at [trigger]. */
    fun experiment(id: String, kind: String, configs: String, trigger: String? = null) {
        val json = """{"configs":[{"id":"$id","kind":"$kind","baseline":{"id":"$id-v","configs":[$configs]}}]}"""
        files["/projects/demo/experiments/id/$id"] = json
        trigger?.let { files["/projects/demo/experiments/trigger/$it"] = json }
    }

    /** Serves a component: one modal page with a text, and a clickable text sending [click] when given. */
    fun component(id: String, text: String, click: String? = null) {
        val button = click?.let {
            """,{"__typename":"UITextBlock","data":{"value":"Go $it","onClick":{"name":"$it"}}}"""
        } ?: ""
        files["/projects/demo/components/$id"] = """{"__typename":"UIRootBlock","id":"$id","data":{"pages":[
            {"__typename":"UIPageBlock","id":"$id-p","data":{"kind":"MODAL","renderAs":{"__typename":"UIFlexContainerBlock",
            "data":{"children":[{"__typename":"UITextBlock","data":{"value":"$text"}}$button]}}}}]}}"""
    }

    override fun close() = server.stop(0)
}
