/*
 * Pairs a multi-select input block's id with its UIMultiSelectInputBlockData and converts both to
 * and from JSON, handing the nested properties to that type's decode and encode.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * <content>
 * Multi select input that allows to choose multiple options
 * </content>
 */
class UIMultiSelectInputBlock (
    val id: String? = null,
    /**
     * Properties of "multiSelectInput" block. Do not set value if you want to use default value.
     */
    val data: UIMultiSelectInputBlockData? = null,
) {
    companion object {
        /**
         * Returns null without throwing for a null or non-object element; missing "id" or "data"
         * keys pass null to the matching decoder.
         */
        fun decode(element: JsonElement?): UIMultiSelectInputBlock? {
            if (element == null) return null
            if (element !is JsonObject) return null
            return UIMultiSelectInputBlock(
                id =  StringDecoder.decode(element["id"]),
                data =  UIMultiSelectInputBlockData.decode(element["data"]),
            )
        }

        fun encode(data: UIMultiSelectInputBlock?): JsonElement? {
            if (data == null) return JsonNull
            val map: MutableMap<String, JsonElement> = mutableMapOf()
            // The "__typename" tag is written before any field and regardless of content, so an
            // instance with id and data both null still encodes to a one-key object; decode does
            // not read this tag back.
            map["__typename"] = JsonPrimitive("UIMultiSelectInputBlock")

            data.id?.let {
                val element = StringEncoder.encode(it)
                if (element != null) {
                    map["id"] = element
                }
            }
            data.data?.let {
                val element = UIMultiSelectInputBlockData.encode(it)
                if (element != null) {
                    map["data"] = element
                }
            }

            return JsonObject(map)
        }

    }
}
