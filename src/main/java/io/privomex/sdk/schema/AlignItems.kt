/*
 * Converts AlignItems to and from JSON string primitives; encoding any constant, UNKNOWN included,
 * and decoding the result returns the same constant.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class AlignItems {
    START,
    CENTER,
    END,
    UNKNOWN
    ;

    companion object {

        public fun decode(element: JsonElement?): AlignItems? {
            if (element == null) {
                return null
            }
            if (element !is JsonPrimitive) {
                return null
            }

            // JsonNull is itself a JsonPrimitive, so it passes the check above and must be
            // rejected separately.
            if (element is JsonNull) {
                return null
            }

            if (element.isString) {
                // Matching is exact and case-sensitive: "START" gives START, while "start" or any
                // other string gives UNKNOWN, not null.
                return when (element.content) {
                    "START" -> START
                    "CENTER" -> CENTER
                    "END" -> END

                    else -> UNKNOWN
                }
            }
            // Non-string primitives such as 1 or true decode to null.
            return null
        }

        public fun encode(data: AlignItems?): JsonElement? {
            if (data == null) {
                return JsonNull
            }
            return when (data) {
                START -> JsonPrimitive("START")
                CENTER -> JsonPrimitive("CENTER")
                END -> JsonPrimitive("END")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
