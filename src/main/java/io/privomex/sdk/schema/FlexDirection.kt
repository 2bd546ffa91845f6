/*
 * Maps the flex direction between JSON strings and enum values. "ROW" and "COLUMN" map to their
 * constants and any other string maps to UNKNOWN. Non-strings and JSON null decode to null.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Flex direction.
 */
 enum class FlexDirection {
    ROW,
    COLUMN,
    UNKNOWN;

    companion object {
        fun decode(element: JsonElement?): FlexDirection? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            if (!element.isString) return null
            return when (element.content) {
                "ROW" -> ROW
                "COLUMN" -> COLUMN
                else -> UNKNOWN
            }
        }

        fun encode(data: FlexDirection?): JsonElement? {
            // Null data encodes as JsonNull, and every constant, UNKNOWN included, is written as
            // its own name.
            if (data == null) return JsonNull
            return when (data) {
                ROW -> JsonPrimitive("ROW")
                COLUMN -> JsonPrimitive("COLUMN")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
