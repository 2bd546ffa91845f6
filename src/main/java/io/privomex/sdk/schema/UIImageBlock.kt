/*
 * Wraps an image block's id and its UIImageBlockData properties and converts the pair to and from
 * JSON, passing the nested data to UIImageBlockData's own decode and encode.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * <content>
 * An image element
 * </content>
 */
class UIImageBlock (
    val id: String? = null,
    /**
     * Properties of "image" block. Do not set value if you want to use default value.
     */
    val data: UIImageBlockData? = null,
) {
    companion object {
        /**
         * Yields null for null or non-object input; the value under "data", if any, is passed to
         * UIImageBlockData.decode, so the nested object is read by that type's own rules.
         */
        fun decode(element: JsonElement?): UIImageBlock? {
            if (element == null) return null
            if (element !is JsonObject) return null
            return UIImageBlock(
                id =  StringDecoder.decode(element["id"]),
                data =  UIImageBlockData.decode(element["data"]),
            )
        }

        fun encode(data: UIImageBlock?): JsonElement? {
            // Null input encodes to JsonNull; otherwise the result is an object tagged
            // "UIImageBlock" with "id" and "data" added only when set, so a block with neither set
            // becomes just the tag.
            if (data == null) return JsonNull
            val map: MutableMap<String, JsonElement> = mutableMapOf()
            map["__typename"] = JsonPrimitive("UIImageBlock")

            data.id?.let {
                val element = StringEncoder.encode(it)
                if (element != null) {
                    map["id"] = element
                }
            }
            data.data?.let {
                val element = UIImageBlockData.encode(it)
                if (element != null) {
                    map["data"] = element
                }
            }

            return JsonObject(map)
        }

    }
}
