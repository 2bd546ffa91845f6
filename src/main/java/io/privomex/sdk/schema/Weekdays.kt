/*
 * Converts weekday values to and from JSON string primitives. decode maps a string primitive to
 * its constant and returns null for missing, non-primitive, JSON null or non-string input, while
 * encode writes each constant as its name and Kotlin null as JsonNull.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

public enum class Weekdays {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, UNKNOWN;

    internal companion object {
        fun decode(element: JsonElement?): Weekdays? {
            element ?: return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            // Numbers and booleans, such as 1 or true, give null rather than UNKNOWN.
            if (!element.isString) return null
            // Matching is case-sensitive, so "monday" or any unlisted string decodes to UNKNOWN.
            return when (element.content) {
                "SUNDAY" -> SUNDAY
                "MONDAY" -> MONDAY
                "TUESDAY" -> TUESDAY
                "WEDNESDAY" -> WEDNESDAY
                "THURSDAY" -> THURSDAY
                "FRIDAY" -> FRIDAY
                "SATURDAY" -> SATURDAY
                else -> UNKNOWN
            }
        }
        fun encode(data: Weekdays?): JsonElement? {
            // Every branch returns a value, so encode never yields Kotlin null.
            data ?: return JsonNull
            return when (data) {
                SUNDAY -> JsonPrimitive("SUNDAY")
                MONDAY -> JsonPrimitive("MONDAY")
                TUESDAY -> JsonPrimitive("TUESDAY")
                WEDNESDAY -> JsonPrimitive("WEDNESDAY")
                THURSDAY -> JsonPrimitive("THURSDAY")
                FRIDAY -> JsonPrimitive("FRIDAY")
                SATURDAY -> JsonPrimitive("SATURDAY")
                // Decoding "UNKNOWN" reaches the else branch and gives UNKNOWN back, so every
                // constant survives an encode then decode round trip.
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
