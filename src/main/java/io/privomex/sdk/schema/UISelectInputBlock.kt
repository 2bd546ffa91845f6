/*
 * Converts a select-input block, an id plus its UISelectInputBlockData payload, between Kotlin
 * objects and kotlinx JSON; the payload's own fields are handled entirely by
 * UISelectInputBlockData.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class UISelectInputBlock(
    val id: String? = null,
    val data: UISelectInputBlockData? = null
) {
    companion object {

        /**
         * Non-object or null input gives null; the id and data keys are each read on their own,
         * and an absent key reaches its decoder as null.
         */
        fun decode(element: JsonElement?): UISelectInputBlock? {
            if (element == null) return null
            if (element !is JsonObject) return null

            return UISelectInputBlock(
                id = StringDecoder.decode(element["id"]),
                data = UISelectInputBlockData.decode(element["data"])
            )
        }

        fun encode(data: UISelectInputBlock?): JsonElement? {
            if (data == null) return JsonNull

            val content = mutableMapOf<String, JsonElement>()
            // The __typename tag goes in first, and since mutableMapOf keeps insertion order, the
            // output lists it before id and data.
            content["__typename"] = JsonPrimitive("UISelectInputBlock")
            data.id?.let { value ->
                StringEncoder.encode(value)?.let { encoded ->
                    content["id"] = encoded
                }
            }
            data.data?.let { value ->
                UISelectInputBlockData.encode(value)?.let { encoded ->
                    content["data"] = encoded
                }
            }
            
            return JsonObject(content)
        }
    }
}
