/*
 * Converts the unit of a frequency period between JSON strings and the enum; any other string
 * decodes to UNKNOWN, and a missing, null or non-string value to null.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class FrequencyUnit {
    MINUTE,
    HOUR,
    DAY,
    WEEK,
    MONTH,
    UNKNOWN;

    companion object {
        fun decode(element: JsonElement?): FrequencyUnit? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            if (!element.isString) return null
            return when (element.content) {
                "MINUTE" -> MINUTE
                "HOUR" -> HOUR
                "DAY" -> DAY
                "WEEK" -> WEEK
                "MONTH" -> MONTH
                else -> UNKNOWN
            }
        }

        fun encode(data: FrequencyUnit?): JsonElement? {
            if (data == null) return JsonNull
            return when (data) {
                MINUTE -> JsonPrimitive("MINUTE")
                HOUR -> JsonPrimitive("HOUR")
                DAY -> JsonPrimitive("DAY")
                WEEK -> JsonPrimitive("WEEK")
                MONTH -> JsonPrimitive("MONTH")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
