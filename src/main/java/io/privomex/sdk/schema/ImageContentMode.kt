/*
 * Converts how an image fills its frame between JSON strings and the enum; any other string
 * decodes to UNKNOWN, and a missing, null or non-string value to null.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class ImageContentMode {
    FIT,
    FILL,
    UNKNOWN;

    companion object {
        fun decode(element: JsonElement?): ImageContentMode? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            if (!element.isString) return null
            return when (element.content) {
                "FIT" -> FIT
                "FILL" -> FILL
                else -> UNKNOWN
            }
        }

        fun encode(data: ImageContentMode?): JsonElement? {
            if (data == null) return JsonNull
            return when (data) {
                FIT -> JsonPrimitive("FIT")
                FILL -> JsonPrimitive("FILL")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
