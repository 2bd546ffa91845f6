/*
 * Converts the content-justification setting between JSON and the enum. decode turns a string
 * primitive into the matching case, and encode writes a case back as its own name. Any
 * unrecognized string becomes UNKNOWN, which encodes as "UNKNOWN" and so decodes back to UNKNOWN
 * again.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class JustifyContent {
    START,
    CENTER,
    END,
    SPACE_BETWEEN,
    UNKNOWN;
    
    companion object {
        fun decode(element: JsonElement?): JustifyContent? {
            return when (element) {
                null -> null
                !is JsonPrimitive -> null
                // JsonNull is itself a JsonPrimitive, so the previous branch lets it through and
                // this one maps it to null.
                JsonNull -> null
                else -> when {
                    // Numbers and booleans are primitives but not strings, so they give null
                    // rather than UNKNOWN.
                    element.isString -> when (element.content) {
                        "START" -> JustifyContent.START
                        "CENTER" -> JustifyContent.CENTER
                        "END" -> JustifyContent.END
                        "SPACE_BETWEEN" -> JustifyContent.SPACE_BETWEEN
                        else -> UNKNOWN
                    }
                    else -> null
                }
            }
        }
        
        fun encode(data: JustifyContent?): JsonElement? {
            return when (data) {
                null -> JsonNull
                START -> JsonPrimitive("START")
                CENTER -> JsonPrimitive("CENTER")
                END -> JsonPrimitive("END")
                SPACE_BETWEEN -> JsonPrimitive("SPACE_BETWEEN")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
