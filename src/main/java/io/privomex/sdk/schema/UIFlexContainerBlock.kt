/*
 * Wraps a flex container's optional id around its payload and converts both to and from JSON
 * trees. The payload itself goes to UIFlexContainerBlockData's decode and encode, so this layer
 * only handles the object shape and the type tag.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

public class UIFlexContainerBlock(
    public val id: String? = null,
    public val data: UIFlexContainerBlockData? = null
) {
    public companion object {
        public fun decode(element: JsonElement?): UIFlexContainerBlock? {
            if (element == null) {
                return null
            }

            // Non-object input, such as an array or a primitive, yields null instead of a partly
            // filled block.
            if (element !is JsonObject) {
                return null
            }

            return UIFlexContainerBlock(
                id = StringDecoder.decode(element["id"]),
                data = UIFlexContainerBlockData.decode(element["data"])
            )
        }

        /**
         * Null input gives JsonNull. Otherwise the result always contains __typename, even when
         * both id and data are null.
         */
        public fun encode(data: UIFlexContainerBlock?): JsonElement? {
            if (data == null) {
                return JsonNull
            }

            // Only non-null fields are written; the type name is always included
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("UIFlexContainerBlock")
            data.id?.let { value ->
                StringEncoder.encode(value)?.let { map["id"] = it }
            }
            // A nested payload that encodes to null is left out, so the data key appears only when
            // there is content to write.
            data.data?.let { value ->
                UIFlexContainerBlockData.encode(value)?.let { map["data"] = it }
            }
            return JsonObject(map)
        }
    }
}
