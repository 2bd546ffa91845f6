/*
 * Converts a switch-input block, an id plus its UISwitchInputBlockData payload, between Kotlin
 * objects and kotlinx JSON, with the same shape as the select-input block.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class UISwitchInputBlock(
    val id: String? = null,
    val data: UISwitchInputBlockData? = null
) {
    companion object {

        /**
         * Returns null unless the element is a JsonObject; the data key is handed straight to
         * UISwitchInputBlockData.decode whether it is present or not.
         */
        fun decode(element: JsonElement?): UISwitchInputBlock? {
            if (element == null) return null
            if (element !is JsonObject) return null

            return UISwitchInputBlock(
                id = StringDecoder.decode(element["id"]),
                data = UISwitchInputBlockData.decode(element["data"])
            )
        }

        fun encode(data: UISwitchInputBlock?): JsonElement? {
            if (data == null) return JsonNull

            val content = mutableMapOf<String, JsonElement>()
            content["__typename"] = JsonPrimitive("UISwitchInputBlock")
            data.id?.let { value ->
                StringEncoder.encode(value)?.let { encoded ->
                    content["id"] = encoded
                }
            }
            // The nested payload is added only when present and its encoder returns non-null, so
            // an absent payload drops the data key entirely.
            data.data?.let { value ->
                UISwitchInputBlockData.encode(value)?.let { encoded ->
                    content["data"] = encoded
                }
            }
            
            return JsonObject(content)
        }
    }
}
