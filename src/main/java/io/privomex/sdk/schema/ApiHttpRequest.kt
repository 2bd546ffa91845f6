/*
 * Models an HTTP request of URL, method, header list and body, and converts it to and from a JSON
 * object. Each field is handed to its own codec: strings to StringDecoder and StringEncoder, the
 * method to ApiHttpRequestMethod, and the headers to ListDecoder and ListEncoder, with
 * ApiHttpHeader handling each element.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

public class ApiHttpRequest(
    val url: String? = null,
    val method: ApiHttpRequestMethod? = null,
    val headers: List<ApiHttpHeader>? = null,
    val body: String? = null
    ) {
    companion object {

        public fun decode(element: JsonElement?): ApiHttpRequest? {
            if (element == null) {
                return null
            }
            if (element !is JsonObject) {
                return null
            }

            return ApiHttpRequest(
                url = StringDecoder.decode(element["url"]),
                method = ApiHttpRequestMethod.decode(element["method"]),
                headers = ListDecoder.decode(element["headers"]) {
                // Each element is decoded on its own, so an element that is not a JSON object
                // gives null here.
                ApiHttpHeader.decode(it)
                },
                body = StringDecoder.decode(element["body"])
            )
        }

        public fun encode(data: ApiHttpRequest?): JsonElement? {
            if (data == null) {
                return JsonNull
            }
            return JsonObject(buildMap {
                // Null fields are left out rather than written as JsonNull, so a request with only
                // url set holds at most "__typename" and "url".
                put("__typename", JsonPrimitive("ApiHttpRequest"))
                data.url?.let {
                    StringEncoder.encode(it)?.let { value ->
                        put("url", value)
                    }
                }
                data.method?.let {
                    ApiHttpRequestMethod.encode(it)?.let { value ->
                        put("method", value)
                    }
                }
                data.headers?.let {
                    ListEncoder.encode(it) {
                        // The inner it is one header, shadowing the outer list; each header object
                        // gets its own "__typename" tag.
                        ApiHttpHeader.encode(it)
                    }?.let { value ->
                        put("headers", value)
                    }
                }
                data.body?.let {
                    StringEncoder.encode(it)?.let { value ->
                        put("body", value)
                    }
                }
            })
        }
    }
}
