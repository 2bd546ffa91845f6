/*
 * Maps the experiment kind between its JSON string form and an enum value. decode gives null for a
 * missing element, a non-primitive, JSON null or a non-string, and UNKNOWN for any other
 * unrecognised string, so encode followed by decode returns the same constant.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Kind of experiment.
 */
 enum class ExperimentKind {
    EMBED,
    POPUP,
    TOOLTIP,
    CONFIG,
    UNKNOWN;

    companion object {
        fun decode(element: JsonElement?): ExperimentKind? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            if (!element.isString) return null
            return when (element.content) {
                "TOOLTIP" -> TOOLTIP
                "EMBED" -> EMBED
                "POPUP" -> POPUP
                "CONFIG" -> CONFIG
                else -> UNKNOWN
            }
        }

        /**
         * Null becomes JsonNull rather than Kotlin null. UNKNOWN is written as the string
         * "UNKNOWN", which decode maps back to UNKNOWN through its else branch.
         */
        fun encode(data: ExperimentKind?): JsonElement? {
            if (data == null) return JsonNull
            return when (data) {
                EMBED -> JsonPrimitive("EMBED")
                POPUP -> JsonPrimitive("POPUP")
                TOOLTIP -> JsonPrimitive("TOOLTIP")
                CONFIG -> JsonPrimitive("CONFIG")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
