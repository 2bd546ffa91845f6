/*
 * Maps the font design between its JSON string name and an enum value, in both directions.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Font design.
 */
 enum class FontDesign {
    /**
     * Default font.
     */
    DEFAULT,
    /**
     * Monospace font.
     */
    MONOSPACE,
    /**
     * Rounded font.
     */
    ROUNDED,
    /**
     * Serif font.
     */
    SERIF,
    UNKNOWN;

    companion object {
        /**
         * Only a string primitive is looked up. A number, an object or JSON null gives null, while
         * an unlisted string such as "ITALIC" gives UNKNOWN, so decoding tolerates names the enum
         * lacks.
         */
        fun decode(element: JsonElement?): FontDesign? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            if (!element.isString) return null
            return when (element.content) {
                "DEFAULT" -> DEFAULT
                "SERIF" -> SERIF
                "MONOSPACE" -> MONOSPACE
                "ROUNDED" -> ROUNDED
                else -> UNKNOWN
            }
        }

        fun encode(data: FontDesign?): JsonElement? {
            // Null becomes JsonNull, and each constant, UNKNOWN included, is written under its own
            // name.
            if (data == null) return JsonNull
            return when (data) {
                DEFAULT -> JsonPrimitive("DEFAULT")
                MONOSPACE -> JsonPrimitive("MONOSPACE")
                ROUNDED -> JsonPrimitive("ROUNDED")
                SERIF -> JsonPrimitive("SERIF")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
