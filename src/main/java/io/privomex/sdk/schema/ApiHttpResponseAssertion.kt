/*
 * Reads and writes an object that holds an optional list of status codes, handing the list and its
 * elements to ListDecoder/ListEncoder and the Int codecs. Input that is not an object decodes to
 * null rather than to an empty assertion.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ApiHttpResponseAssertion(
    val statusCodes: List<Int?>? = null
) {
    companion object {

        @Suppress("unused")
        fun decode(el: JsonElement?): ApiHttpResponseAssertion? {
            if (el == null) return null
            if (el !is JsonObject) return null
            return ApiHttpResponseAssertion(
                statusCodes = ListDecoder.decode(el["statusCodes"]) { IntDecoder.decode(it) },
            )
        }

        @Suppress("unused")
        fun encode(data: ApiHttpResponseAssertion?): JsonElement? {
            if (data == null) return JsonNull
            return JsonObject(mutableMapOf<String, JsonElement>().apply {
                // Every encoded object carries a "__typename" tag, and decode ignores it.
                put("__typename", JsonPrimitive("ApiHttpResponseAssertion"))
                // A null list is left out of the output entirely rather than written as JSON null.
                data.statusCodes?.let { ListEncoder.encode(it) { IntEncoder.encode(it) }?.let { put("statusCodes", it) } }
            })
        }
    }
}
