/*
 * Converts the modal presentation style between JSON strings and enum cases. decode accepts only
 * string primitives, mapping the two known names to their cases and any other string to UNKNOWN.
 * encode writes each case's name, so an UNKNOWN value encodes as "UNKNOWN" and decodes to UNKNOWN
 * again.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class ModalPresentationStyle {
    DEPENDS_ON_CONTEXT_OR_FULL_SCREEN,
    DEPENDS_ON_CONTEXT_OR_PAGE_SHEET,
    UNKNOWN;
    
    companion object {
        fun decode(element: JsonElement?): ModalPresentationStyle? {
            return when (element) {
                null -> null
                !is JsonPrimitive -> null
                // Needed because JsonNull passes the JsonPrimitive check above.
                JsonNull -> null
                else -> when {
                    // A non-string primitive such as 1 or true gives null, so callers can tell a
                    // wrong type from an unrecognized name.
                    element.isString -> when (element.content) {
                        "DEPENDS_ON_CONTEXT_OR_FULL_SCREEN" -> ModalPresentationStyle.DEPENDS_ON_CONTEXT_OR_FULL_SCREEN
                        "DEPENDS_ON_CONTEXT_OR_PAGE_SHEET" -> ModalPresentationStyle.DEPENDS_ON_CONTEXT_OR_PAGE_SHEET
                        else -> UNKNOWN
                    }
                    else -> null
                }
            }
        }
        
        /**
         * A null argument becomes JsonNull rather than Kotlin null.
         */
        fun encode(data: ModalPresentationStyle?): JsonElement? {
            return when (data) {
                null -> JsonNull
                DEPENDS_ON_CONTEXT_OR_FULL_SCREEN -> JsonPrimitive("DEPENDS_ON_CONTEXT_OR_FULL_SCREEN")
                DEPENDS_ON_CONTEXT_OR_PAGE_SHEET -> JsonPrimitive("DEPENDS_ON_CONTEXT_OR_PAGE_SHEET")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
