/*
 * Wraps a string as a JSON primitive; a null input becomes JsonNull, so encode never returns
 * Kotlin null.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

internal class StringEncoder {
    companion object {
        fun encode(data:String?) : JsonElement? {
            return data?.let{JsonPrimitive(it)}?: JsonNull
        }
    }
}
