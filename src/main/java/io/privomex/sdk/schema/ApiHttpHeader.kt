/*
 * Models one HTTP header as an optional name and value and converts it to and from a JSON object;
 * decode reads the "name" and "value" keys through StringDecoder, and encode writes them through
 * StringEncoder under the same keys plus a type tag.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

public class ApiHttpHeader(
    val name: String? = null,
    val value: String? = null
    ) {
    companion object {

        public fun decode(element: JsonElement?): ApiHttpHeader? {
            if (element == null) {
                return null
            }
            // Arrays and primitives, JsonNull included, yield null rather than an empty header.
            if (element !is JsonObject) {
                return null
            }

            return ApiHttpHeader(
                name = StringDecoder.decode(element["name"]),
                value = StringDecoder.decode(element["value"])
            )
        }

        public fun encode(data: ApiHttpHeader?): JsonElement? {
            if (data == null) {
                return JsonNull
            }
            return JsonObject(buildMap {
                // The "__typename" tag is always written, but decode never reads it.
                put("__typename", JsonPrimitive("ApiHttpHeader"))
                data.name?.let {
                    StringEncoder.encode(it)?.let { value ->
                        put("name", value)
                    }
                }
                data.value?.let {
                    StringEncoder.encode(it)?.let { value ->
                        put("value", value)
                    }
                }
            })
        }
    }
}
