/*
 * Maps the twelve tooltip placement names, one per side and alignment, between JSON strings and
 * enum constants. decode returns null for anything that is not a string primitive and maps an
 * unlisted string to UNKNOWN. encode writes each constant as its own name, so every constant,
 * UNKNOWN included, decodes back to itself.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Constants run side by side in the order top, bottom, left, right, each with CENTER, START and
 * END. UNKNOWN stands for any name decode does not recognise.
 */
enum class UITooltipPlacement {
    TOP_CENTER,
    TOP_START,
    TOP_END,
    BOTTOM_CENTER,
    BOTTOM_START,
    BOTTOM_END,
    LEFT_CENTER,
    LEFT_START,
    LEFT_END,
    RIGHT_CENTER,
    RIGHT_START,
    RIGHT_END,
    UNKNOWN,
    ;

    companion object {
        fun decode(element: JsonElement?): UITooltipPlacement? {
            if (null == element) {
                return null
            }

            if (element !is JsonPrimitive) {
                return null
            }

            // JsonNull is a JsonPrimitive subtype, so this check is what turns an explicit JSON
            // null into null.
            if (element is JsonNull) {
                return null
            }

            if (!element.isString) {
                return null
            }

            // Comparison is exact and case-sensitive: "TOP_CENTER" gives TOP_CENTER, while
            // "top_center" or an unlisted name such as "CENTER" gives UNKNOWN.
            return when(element.content) {
                "TOP_CENTER" -> TOP_CENTER
                "TOP_START" -> TOP_START
                "TOP_END" -> TOP_END
                "BOTTOM_CENTER" -> BOTTOM_CENTER
                "BOTTOM_START" -> BOTTOM_START
                "BOTTOM_END" -> BOTTOM_END
                "LEFT_CENTER" -> LEFT_CENTER
                "LEFT_START" -> LEFT_START
                "LEFT_END" -> LEFT_END
                "RIGHT_CENTER" -> RIGHT_CENTER
                "RIGHT_START" -> RIGHT_START
                "RIGHT_END" -> RIGHT_END
                else -> UNKNOWN
            }
        }

        /**
         * The when covers every constant with no else branch, so adding a constant makes this fail
         * to compile until a string is given for it. Null input returns JsonNull.
         */
        fun encode(data: UITooltipPlacement?): JsonElement? {
            if (null == data) {
                return JsonNull
            }

            return when (data) {
                TOP_CENTER -> JsonPrimitive("TOP_CENTER")
                TOP_START -> JsonPrimitive("TOP_START")
                TOP_END -> JsonPrimitive("TOP_END")
                BOTTOM_CENTER -> JsonPrimitive("BOTTOM_CENTER")
                BOTTOM_START -> JsonPrimitive("BOTTOM_START")
                BOTTOM_END -> JsonPrimitive("BOTTOM_END")
                LEFT_CENTER -> JsonPrimitive("LEFT_CENTER")
                LEFT_START -> JsonPrimitive("LEFT_START")
                LEFT_END -> JsonPrimitive("LEFT_END")
                RIGHT_CENTER -> JsonPrimitive("RIGHT_CENTER")
                RIGHT_START -> JsonPrimitive("RIGHT_START")
                RIGHT_END -> JsonPrimitive("RIGHT_END")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
