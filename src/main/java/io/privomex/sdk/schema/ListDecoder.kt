/*
 * Turns a JSON array into a list, applying a per-item decoder.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

class ListDecoder {
    companion object {
        /**
         * Items the decoder returns null for are dropped, so ["START", 5] with
         * JustifyContent.decode gives [START]; an empty array gives an empty list, and a non-array
         * gives null.
         */
        inline fun <T> decode(element: JsonElement?, decoder: (JsonElement) -> T?): List<T>? {
            return when (element) {
                null -> null
                is JsonNull -> null
                !is JsonArray -> null
                else -> element.mapNotNull { decoder(it) }
            }
        }
    }
}
