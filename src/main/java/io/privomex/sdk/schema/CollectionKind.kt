/*
 * Converts collection kinds between JSON string primitives and enum constants, using UNKNOWN for
 * text that matches none of them.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

enum class CollectionKind {

    CAROUSEL,

    SCROLL,

    GRID,

    UNKNOWN;

    companion object {

        @Suppress("unused")
        fun decode(el: JsonElement?): CollectionKind? {
            if (el == null) return null
            if (el !is JsonPrimitive) return null
            // JsonNull gets past the JsonPrimitive check, so it is turned away here and decodes to
            // null, not UNKNOWN.
            if (el is JsonNull) return null
            if (!el.isString) return null
            // Matching is exact and case-sensitive, so "grid" and "LIST" both decode to UNKNOWN.
            return when (el.content) {
                "SCROLL" -> SCROLL
                "GRID" -> GRID
                "CAROUSEL" -> CAROUSEL
                else -> UNKNOWN
            }
        }

        @Suppress("unused")
        fun encode(data: CollectionKind?): JsonElement? {
            if (data == null) return JsonNull
            return when (data) {
                CAROUSEL -> JsonPrimitive("CAROUSEL")
                SCROLL -> JsonPrimitive("SCROLL")
                GRID -> JsonPrimitive("GRID")
                // UNKNOWN encodes as "UNKNOWN", which decodes back to UNKNOWN through the else
                // branch.
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
