/*
 * Wraps a Boolean in a JSON primitive, and null becomes an explicit JSON null rather than a Kotlin
 * null.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class BooleanEncoder {

    companion object {

        @Suppress("unused")
        fun encode(data: Boolean?): JsonElement? {
            if (data == null) return JsonNull
            return JsonPrimitive(data)
        }
    }
}
