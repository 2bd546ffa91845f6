/*
 * Wraps a text-input block as an id plus its input payload and converts it to and from JSON. The
 * data member is handled by UITextInputBlockData's decode and encode.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class UITextInputBlock(
    val id: String? = null,
    val data: UITextInputBlockData? = null
) {
    companion object {
        fun decode(element: JsonElement?): UITextInputBlock? {
            if (element == null) return null
            if (element !is JsonObject) return null
            return UITextInputBlock(
                id = StringDecoder.decode(element["id"]),
                data = UITextInputBlockData.decode(element["data"])
            )
        }

        fun encode(data: UITextInputBlock?): JsonElement? {
            if (data == null) return JsonNull
            return buildJsonObject {
                put("__typename", JsonPrimitive("UITextInputBlock"))
                data.id?.let { StringEncoder.encode(it)?.let { value -> put("id", value) } }
                // A null id or null data leaves its key out entirely instead of writing a JSON
                // null. The encoded object may therefore hold only __typename.
                data.data?.let { UITextInputBlockData.encode(it)?.let { value -> put("data", value) } }
            }
        }
    }
}
