/*
 * Maps the font weight between its JSON string name and one of nine named weights or UNKNOWN.
 * decode and encode use the same upper-case names, so every constant survives an encode followed
 * by a decode unchanged.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Font weight.
 */
 enum class FontWeight {
    /**
     * ultraLight font weight.
     */
    ULTRA_LIGHT,
    /**
     * thin font weight.
     */
    THIN,
    /**
     * light font weight.
     */
    LIGHT,
    /**
     * regular font weight.
     */
    REGULAR,
    /**
     * medium font weight.
     */
    MEDIUM,
    /**
     * semiBold font weight.
     */
    SEMI_BOLD,
    /**
     * bold font weight.
     */
    BOLD,
    /**
     * heavy font weight.
     */
    HEAVY,
    /**
     * black font weight.
     */
    BLACK,
    UNKNOWN;

    companion object {
        /**
         * Strings are matched exactly, including case, so a lower-case "bold" decodes to UNKNOWN,
         * not BOLD. A missing element, JSON null, a number or an object decodes to null. The
         * branch order has no effect because every key is distinct.
         */
        fun decode(element: JsonElement?): FontWeight? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            if (!element.isString) return null
            return when (element.content) {
                "MEDIUM" -> MEDIUM
                "ULTRA_LIGHT" -> ULTRA_LIGHT
                "BOLD" -> BOLD
                "THIN" -> THIN
                "BLACK" -> BLACK
                "HEAVY" -> HEAVY
                "LIGHT" -> LIGHT
                "REGULAR" -> REGULAR
                "SEMI_BOLD" -> SEMI_BOLD
                else -> UNKNOWN
            }
        }

        fun encode(data: FontWeight?): JsonElement? {
            // Null becomes JsonNull rather than Kotlin null. Because this when is exhaustive over
            // the enum, a new constant will not compile until it gets a branch here. decode, by
            // contrast, sends its name to UNKNOWN until the name is listed there.
            if (data == null) return JsonNull
            return when (data) {
                ULTRA_LIGHT -> JsonPrimitive("ULTRA_LIGHT")
                THIN -> JsonPrimitive("THIN")
                LIGHT -> JsonPrimitive("LIGHT")
                REGULAR -> JsonPrimitive("REGULAR")
                MEDIUM -> JsonPrimitive("MEDIUM")
                SEMI_BOLD -> JsonPrimitive("SEMI_BOLD")
                BOLD -> JsonPrimitive("BOLD")
                HEAVY -> JsonPrimitive("HEAVY")
                BLACK -> JsonPrimitive("BLACK")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
