/*
 * Reads an Int from a JSON number primitive that is a whole number. A quoted string, JSON null, a
 * fraction or anything else gives null.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class IntDecoder {
    companion object {
        fun decode(element: JsonElement?): Int? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            if (element.isString) return null
            return element.content.toIntOrNull()
        }
    }
}
