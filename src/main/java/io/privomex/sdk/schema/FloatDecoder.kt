/*
 * Reads a Float from a JSON number primitive. Quoted strings are rejected before parsing, so a
 * quoted "1.5" gives null. A boolean reaches toFloat, and the NumberFormatException it throws is
 * caught, which also gives null.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

 class FloatDecoder {
    companion object {
        fun decode(element: JsonElement?): Float? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            if (element.isString) return null
            return try {
                element.content.toFloat()
            } catch (exception: Exception) {
                null
            }
        }
    }
}
