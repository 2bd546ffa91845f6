/*
 * Converts the modal screen size between JSON and the enum. A string primitive with a known name
 * gives its case, and any other string gives UNKNOWN. A missing value, JsonNull, a non-string
 * primitive or an object or array gives null. encode writes a case's name, and a null argument
 * becomes JsonNull.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class ModalScreenSize {
    MEDIUM,
    LARGE,
    MEDIUM_AND_LARGE,
    UNKNOWN;
    
    companion object {
        fun decode(element: JsonElement?): ModalScreenSize? {
            return when (element) {
                null -> null
                !is JsonPrimitive -> null
                // Reached only for primitives, and JsonNull is one, so it must be caught here.
                JsonNull -> null
                else -> when {
                    element.isString -> when (element.content) {
                        "MEDIUM" -> ModalScreenSize.MEDIUM
                        "LARGE" -> ModalScreenSize.LARGE
                        "MEDIUM_AND_LARGE" -> ModalScreenSize.MEDIUM_AND_LARGE
                        else -> UNKNOWN
                    }
                    else -> null
                }
            }
        }
        
        fun encode(data: ModalScreenSize?): JsonElement? {
            return when (data) {
                // Every case is listed, so adding a case stops this when from compiling until it
                // is handled.
                null -> JsonNull
                MEDIUM -> JsonPrimitive("MEDIUM")
                LARGE -> JsonPrimitive("LARGE")
                MEDIUM_AND_LARGE -> JsonPrimitive("MEDIUM_AND_LARGE")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
