/*
 * Converts TextAlign constants to and from their upper-case JSON string names, with the same null
 * and UNKNOWN rules as the other enum decoders.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class TextAlign {
    NATURAL,
    LEFT,
    CENTER,
    RIGHT,
    UNKNOWN,
    ;

    companion object {
        fun decode(element:JsonElement?) : TextAlign? {
            if(element == null || element !is JsonPrimitive || element is JsonNull || element.isString != true) {
                return null
            }
            // Matching is exact and case-sensitive, so "left" and "JUSTIFY" both become UNKNOWN.
            // Re-encoding then writes "UNKNOWN" in place of the original text.
            return when(element.content) {
                "NATURAL" -> NATURAL
                "LEFT" -> LEFT
                "RIGHT" -> RIGHT
                "CENTER" -> CENTER
                else -> UNKNOWN
            }
        }

        fun encode(data:TextAlign?) : JsonElement? {
            data?: return JsonNull
            return when(data) {
                NATURAL -> JsonPrimitive("NATURAL")
                LEFT -> JsonPrimitive("LEFT")
                CENTER -> JsonPrimitive("CENTER")
                RIGHT -> JsonPrimitive("RIGHT")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
