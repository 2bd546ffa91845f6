/*
 * Converts one select option, a value and a label, between Kotlin objects and kotlinx JSON;
 * UISelectInputBlockData decodes and encodes its option list item by item through these methods.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class UISelectInputOption(
    val value: String? = null,
    val label: String? = null
) {
    companion object {

        /**
         * Null or non-object input gives null; an absent value or label key is handed to
         * StringDecoder as null.
         */
        fun decode(element: JsonElement?): UISelectInputOption? {
            if (element == null) return null
            if (element !is JsonObject) return null

            return UISelectInputOption(
                value = StringDecoder.decode(element["value"]),
                label = StringDecoder.decode(element["label"])
            )
        }

        fun encode(data: UISelectInputOption?): JsonElement? {
            // Null input gives JsonNull; otherwise __typename comes first, and each field is
            // written only if it is non-null and StringEncoder returns a value.
            if (data == null) return JsonNull

            val content = mutableMapOf<String, JsonElement>()
            content["__typename"] = JsonPrimitive("UISelectInputOption")
            data.value?.let { value ->
                StringEncoder.encode(value)?.let { encoded ->
                    content["value"] = encoded
                }
            }
            data.label?.let { value ->
                StringEncoder.encode(value)?.let { encoded ->
                    content["label"] = encoded
                }
            }
            
            return JsonObject(content)
        }
    }
}
