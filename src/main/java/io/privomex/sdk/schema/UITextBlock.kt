/*
 * Wraps a text block as an id plus its text payload. It converts to and from JSON by handing the
 * data member to UITextBlockData's own decode and encode.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class UITextBlock(
    val id: String? = null,
    val data: UITextBlockData? = null
) {
    companion object {
        fun decode(element: JsonElement?): UITextBlock? {
            if (element == null) return null
            if (element !is JsonObject) return null
            return UITextBlock(
                id = StringDecoder.decode(element["id"]),
                data = UITextBlockData.decode(element["data"])
            )
        }

        fun encode(data: UITextBlock?): JsonElement? {
            // A null block encodes to JSON null rather than to Kotlin null. Decode, by contrast,
            // maps both a missing element and a non-object element to Kotlin null.
            if (data == null) return JsonNull
            return buildJsonObject {
                put("__typename", JsonPrimitive("UITextBlock"))
                data.id?.let { StringEncoder.encode(it)?.let { value -> put("id", value) } }
                data.data?.let { UITextBlockData.encode(it)?.let { value -> put("data", value) } }
            }
        }
    }
}
