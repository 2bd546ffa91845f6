/*
 * Converts the overflow mode between JSON and the enum. decode maps "VISIBLE", "HIDDEN" and
 * "SCROLL" to their cases and any other string to UNKNOWN. A missing value, JsonNull or a
 * non-string value gives null. encode writes each case's name and turns a null argument into
 * JsonNull.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class Overflow {
    VISIBLE,
    HIDDEN,
    SCROLL,
    UNKNOWN;
    
    companion object {
        fun decode(element: JsonElement?): Overflow? {
            return when (element) {
                null -> null
                !is JsonPrimitive -> null
                // JsonNull is a JsonPrimitive, so this branch, not the one above, rejects it.
                JsonNull -> null
                else -> when {
                    element.isString -> when (element.content) {
                        "VISIBLE" -> Overflow.VISIBLE
                        "HIDDEN" -> Overflow.HIDDEN
                        "SCROLL" -> Overflow.SCROLL
                        else -> UNKNOWN
                    }
                    else -> null
                }
            }
        }
        
        fun encode(data: Overflow?): JsonElement? {
            return when (data) {
                null -> JsonNull
                VISIBLE -> JsonPrimitive("VISIBLE")
                HIDDEN -> JsonPrimitive("HIDDEN")
                SCROLL -> JsonPrimitive("SCROLL")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
