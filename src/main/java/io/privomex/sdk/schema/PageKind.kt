/*
 * Converts the page kind between JSON and the enum. decode maps each known string to its case,
 * falls back to UNKNOWN for any other string, and returns null when the element is missing,
 * JsonNull, a non-string primitive, an object or an array. encode writes the case name, so UNKNOWN
 * round-trips as "UNKNOWN". A null argument becomes JsonNull.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class PageKind {
    COMPONENT,
    MODAL,
    WEBVIEW_MODAL,
    TOOLTIP,
    TRIGGER,
    LOAD_BALANCER,
    DISMISSED,
    UNKNOWN;
    
    companion object {
        fun decode(element: JsonElement?): PageKind? {
            return when (element) {
                null -> null
                !is JsonPrimitive -> null
                JsonNull -> null
                else -> when {
                    // Name matching is exact and case-sensitive, so "modal" decodes to UNKNOWN,
                    // not MODAL.
                    element.isString -> when (element.content) {
                        "COMPONENT" -> PageKind.COMPONENT
                        "MODAL" -> PageKind.MODAL
                        "WEBVIEW_MODAL" -> PageKind.WEBVIEW_MODAL
                        "TOOLTIP" -> PageKind.TOOLTIP
                        "TRIGGER" -> PageKind.TRIGGER
                        "LOAD_BALANCER" -> PageKind.LOAD_BALANCER
                        "DISMISSED" -> PageKind.DISMISSED
                        else -> UNKNOWN
                    }
                    else -> null
                }
            }
        }
        
        /**
         * The when lists every case with no else branch, so a new case must be given its string
         * here or the code will not compile.
         */
        fun encode(data: PageKind?): JsonElement? {
            return when (data) {
                null -> JsonNull
                COMPONENT -> JsonPrimitive("COMPONENT")
                MODAL -> JsonPrimitive("MODAL")
                WEBVIEW_MODAL -> JsonPrimitive("WEBVIEW_MODAL")
                TOOLTIP -> JsonPrimitive("TOOLTIP")
                TRIGGER -> JsonPrimitive("TRIGGER")
                LOAD_BALANCER -> JsonPrimitive("LOAD_BALANCER")
                DISMISSED -> JsonPrimitive("DISMISSED")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
