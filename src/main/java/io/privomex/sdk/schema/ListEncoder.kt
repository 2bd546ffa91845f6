/*
 * Writes a list as a JSON array through a per-item encoder.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

class ListEncoder {
    companion object {
        /**
         * A null list becomes JsonNull, not Kotlin null, and items the encoder returns null for
         * are left out of the array.
         */
        inline fun <T> encode(data: List<T>?, encoder: (T) -> JsonElement?): JsonElement? {
            return when (data) {
                null -> JsonNull
                else -> JsonArray(data.mapNotNull { encoder(it) })
            }
        }
    }
}
